/*
 * Shows one reward with a choice of channel and sends a claim for it. The reward id arrives in the
 * intent under EXTRA_REWARD_ID. onCreate attaches observers and posts that id and a load trigger
 * into the view model, which turns each posted value into a repository request. A confirm tap
 * reads the selected channel from the list it shares with the adapter and posts a claim, and a
 * true result closes the screen. Back and confirm taps are reported to the tracking SDK only when
 * it is enabled.
 */
package com.my.app.ui.activity.prize_information;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.RewardInfo;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.ui.base.BaseActivity;
import com.my.app.utils.GlideUtils;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.wxfggzs.sdk.statusbar.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SafeClickListener;

public class PrizeInformationActivity extends BaseActivity<PrizeInformationViewModel>
        implements View.OnClickListener {

    public LinearLayout backLayout; //返回按钮
    public ImageView backButton; //返回按钮
    public RecyclerView recyclerView; //区服
    public TextView confirmText; //确认信息
    public RelativeLayout confirmLayout; //确认信息
    public TextView typeView; //类型名称
    public ImageView pictureView; //图片
    public TextView nameView; //名称
    public TextView quantityView; //数量

    /**
     * Shared with the adapter and filled only by the items observer in onCreate.
     */
    public List<Adapter.Item> items = new ArrayList<>();
    public Adapter adapter; // item 分区

    /**
     * Read twice, once for the reward details request and once for the claim; a missing extra
     * gives -1 in both.
     */
    public static final String EXTRA_REWARD_ID = "REWARD_ID";

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }



    @Override
    public void onClick(View view) {
        // Each pair of ids covers a container and the view inside it, because both carry this
        // listener.
        switch (view.getId()) {
            case R.id.ll_back:
            case R.id.iv_back:
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> analyticsMap = new HashMap<>();
                    analyticsMap.put("category", "button_click");
                    analyticsMap.put("page_name", PrizeInformationActivity.class.getCanonicalName());
                    analyticsMap.put("button_name", "返回");
                    EventTrackSdk.getInstance().track(analyticsMap);
                }
                finish();
                break;
            case R.id.tv_confirm:
            case R.id.rl_confirm:
                // Normally at most one flag is set; if several were set, the last one in the list
                // wins.
                Adapter.Item selectedItem = null;
                for (Adapter.Item item : items) {
                    if (item.selected) selectedItem = item;
                }
                // With no selection a toast asks the user to pick a channel, and no claim is
                // posted.
                if (selectedItem == null) {
                    ToastUtils.show("请选择区服");
                    return;
                }
                try {
                    JSONObject postData = new JSONObject();
                    // The reward this screen shows.
                    postData.put("rewardId", getIntent().getIntExtra(EXTRA_REWARD_ID, -1));
                    postData.put("sourceType", selectedItem.sourceType);
                    // Posting replaces the claim source in the view model, which starts a new
                    // one-shot request whose result reaches the claimResult observer.
                    viewModel.claimRequest.postValue(postData);
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> analyticsMap = new HashMap<>();
                        analyticsMap.put("category", "button_click");
                        analyticsMap.put("page_name", PrizeInformationActivity.class.getCanonicalName());
                        analyticsMap.put("button_name", "确认信息");
                        EventTrackSdk.getInstance().track(analyticsMap);
                    }
                } catch (Exception exception) {
                    // If building the body or tracking throws, the trace is printed and no message
                    // is shown; a throw before postValue means no claim is sent.
                    exception.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView is assigned only in initViews, so this relies on super.onCreate having run
        // it already.
        adapter = new Adapter(this, items);
        // Three columns, matching the three channels the repository supplies.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        viewModel.itemsLiveData.observe(this, new Observer<Resource<List<Adapter.Item>>>() {
            @Override
            public void onChanged(Resource<List<Adapter.Item>> result) {
                // On an error the current list is left as it was.
                if (result.getException() == null) {
                    List<Adapter.Item> data = result.getData();
                    items.clear();
                    // Refilling the shared list instead of assigning a new one keeps the adapter's
                    // reference valid.
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // A null value is enough, because the switchMap only needs an emission to start loading
        // the channels.
        viewModel.loadTrigger.postValue(null);

        viewModel.claimResult.observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> result) {
                if (result.getException() == null) {
                    // A false result leaves the screen open with no message.
                    if (result.getData()) {
                        finish();
                    }
                } else {
                    // A failed claim keeps the screen open with its message, so the user can
                    // confirm again.
                    ToastUtils.show(result.getException().getMessage());
                }
            }
        });

        viewModel.rewardInfo.observe(this, new Observer<Resource<RewardInfo>>() {
            @Override
            public void onChanged(Resource<RewardInfo> result) {
                MyAppException error = result.getException();
                if (error != null) {
                    ToastUtils.show(error.getMessage());
                } else {
                    RewardInfo rewardInfo = result.getData();
                    typeView.setText(rewardInfo.typeName);
                    nameView.setText(rewardInfo.name);
                    GlideUtils.load(pictureView, rewardInfo.picture);
                    // The quantity shown is always one; it is not taken from the reward.
                    quantityView.setText("数量：1");
                }
            }
        });

        int rewardId = getIntent().getIntExtra(EXTRA_REWARD_ID, -1);
        // The fetch starts once the mapped LiveData has an active observer, which the observer
        // above provides.
        viewModel.rewardIdRequest.postValue(rewardId);
    }

    @Override
    public PrizeInformationViewModel createViewModel() {
        return new ViewModelProvider(this).get(PrizeInformationViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prize_information;
    }

    @Override
    public void initViews() {
        backLayout = findViewById(R.id.ll_back);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recycler_view);
        confirmText = findViewById(R.id.tv_confirm);
        confirmLayout = findViewById(R.id.rl_confirm);
        typeView = findViewById(R.id.tv_type);
        pictureView = findViewById(R.id.iv_picture);
        nameView = findViewById(R.id.tv_name);
        quantityView = findViewById(R.id.tv_quantity);

        // All four clickable views route to onClick.
        backLayout.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        confirmLayout.setOnClickListener(new SafeClickListener(this));
        confirmText.setOnClickListener(new SafeClickListener(this));
    }
}
