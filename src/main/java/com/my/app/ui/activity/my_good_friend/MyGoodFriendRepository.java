/*
 * Fetches the current user's friend list from the API and delivers the result through a LiveData.
 */
package com.my.app.ui.activity.my_good_friend;

import androidx.lifecycle.LiveData;

import com.my.app.bean.MyFriend;
import com.my.app.sdk.AppApiClient;
import com.my.common.resource.Resource;

import java.util.List;

import unnamed.BaseRepository;

public class MyGoodFriendRepository extends BaseRepository {

    public LiveData<Resource<List<MyFriend>>> fetchFriends() {
        return new LiveData<Resource<List<MyFriend>>>() {
            // onActive runs each time this LiveData goes from no active observers to one, so
            // returning to the screen starts another fetch. postValue hands the result to
            // observers on the main thread.
            @Override
            protected void onActive() {
                // Load the friend list off the main thread once observed
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Resource<List<MyFriend>> result = AppApiClient.getInstance().GetMyFriends();
                        postValue(result);
                    }
                }).start();
            }
        };
    }
}
