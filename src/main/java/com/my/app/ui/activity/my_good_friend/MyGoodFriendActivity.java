/*
 * Screen that lists the user's friends and their reward status. Each load starts with a post to
 * the view model's refresh trigger: once in onCreate, and again from reloadFriends, which the
 * adapter calls through the static instance after a successful claim. Each result either shows an
 * error toast or replaces the contents of the list shared with the adapter and redraws it. The
 * back button and its surrounding layout both close the screen and, when tracking is enabled,
 * report a button click.
 */
package com.my.app.ui.activity.my_good_friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.MyFriend;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.ui.base.BaseActivity;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SafeClickListener;

public class MyGoodFriendActivity extends BaseActivity<MyGoodFriendActivityViewModel> implements View.OnClickListener {
    // Lets the adapter trigger a reload after a reward has been claimed; cleared at destroy
    public static MyGoodFriendActivity instance;
    
    public LinearLayout backLayout;
    public ImageView backButton;
    
    public RecyclerView friendList;
    
    public Adapter adapter;
    
    /**
     * Created once and handed to the adapter. Loads change its contents in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    public List<MyFriend> friends = new ArrayList<>();

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBar(this, 0);
    }

    @Override
    public MyGoodFriendActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(MyGoodFriendActivityViewModel.class);
    }
    
    public void reloadFriends() {
        // postValue can be called from any thread, and the null value is ignored; only the
        // emission matters. Several posts made before the main thread handles them deliver just
        // one, so rapid reloads collapse into a single fetch.
        viewModel.refreshTrigger.postValue(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oOO080O8:
            case R.id.o〇〇800:
                // finish() only schedules the close, so the tracking below still runs.
                finish();
                if(EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("page_name", MyGoodFriendActivity.class.getCanonicalName());
                    map.put("button_name", "返回");
                    EventTrackSdk.getInstance().track(map);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        // friendList must already be assigned by initViews at this point. The adapter receives the
        // same list object that the observer refills.
        adapter = new Adapter(this, friends);
        friendList.setAdapter(adapter);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        
        viewModel.friendsLiveData.observe(this, new Observer<Resource<List<MyFriend>>>() {
            @Override
            public void onChanged(Resource<List<MyFriend>> apiResult) {
                MyAppException error = apiResult.getException();
                if(error != null) {
                    ToastUtils.show(error.getMessage());
                } else {
                    List<MyFriend> data = apiResult.getData();
                    // Clears and refills in place rather than assigning a new list, because the
                    // adapter holds this object. On error, the previous rows stay.
                    getFriends(MyGoodFriendActivity.this).clear();
                    getFriends(MyGoodFriendActivity.this).addAll(data);
                    getAdapter(MyGoodFriendActivity.this).notifyDataSetChanged();
                }
            }
        });
        // Starts the first load. The repository's source only fetches once the observer above is
        // active.
        viewModel.refreshTrigger.postValue(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this activity, so a newer
        // instance created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initViews() {
        backLayout = findViewById(R.id.oOO080O8);
        backButton = findViewById(R.id.o〇〇800);
        friendList = findViewById(R.id.〇O8O00oo〇);
        backLayout.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.Oo;
    }
    
    public static Adapter getAdapter(MyGoodFriendActivity activity) {
        return activity.adapter;
    }

    public static List getFriends(MyGoodFriendActivity activity) {
        return activity.friends;
    }
    
    public static MyGoodFriendActivity getInstance() {
        return instance;
    }
}
