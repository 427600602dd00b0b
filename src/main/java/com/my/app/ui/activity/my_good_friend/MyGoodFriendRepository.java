package com.my.app.ui.activity.my_good_friend;

import androidx.lifecycle.LiveData;

import com.my.app.bean.MyFriend;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiService;
import unnamed.BaseRepository;

public class MyGoodFriendRepository extends BaseRepository {

    /**
     * Each call returns a new LiveData. onActive runs whenever it regains an active observer, so
     * returning to the page fetches again.
     */
    public LiveData<ApiResult<List<MyFriend>>> fetchFriends() {
        return new LiveData<ApiResult<List<MyFriend>>>() {
            @Override
            protected void onActive() {
                // Load the friend list off the main thread once observed
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResult<List<MyFriend>> result = ApiService.getInstance().getMyFriends();
                        // postValue, because this runs on a worker thread.
                        postValue(result);
                    }
                }).start();
            }
        };
    }
}
