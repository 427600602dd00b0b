/*
 * Exposes the friend list as LiveData backed by the repository. On each trigger, switchMap stops
 * following the previous source and follows the repository's newest one, so observers receive only
 * the latest load's results.
 */
package com.my.app.ui.activity.my_good_friend;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.MyFriend;
import com.my.common.resource.Resource;

import java.util.List;

import unnamed.BaseViewModel;

public class MyGoodFriendActivityViewModel extends BaseViewModel<MyGoodFriendRepository> {
    
    public MutableLiveData<Void> refreshTrigger;
    
    public LiveData<Resource<List<MyFriend>>> friendsLiveData;

    public MyGoodFriendActivityViewModel() {
        super();
        refreshTrigger = new MutableLiveData<>();
        // Every value posted to refreshTrigger starts a new load
        friendsLiveData = Transformations.switchMap(refreshTrigger, new Function<Void, LiveData<Resource<List<MyFriend>>>>() {
            @Override
            public LiveData<Resource<List<MyFriend>>> apply(Void input) {
                return loadFriends(input);
            }
        });
    }
    
    /**
     * Returns a new source on every call; the Void argument carries nothing and is ignored.
     */
    private LiveData loadFriends(Void v) {
        return repository.fetchFriends();
    }

    @Override
    public MyGoodFriendRepository createRepository() {
        return new MyGoodFriendRepository();
    }
}
