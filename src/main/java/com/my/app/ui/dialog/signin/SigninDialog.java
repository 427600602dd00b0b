package com.my.app.ui.dialog.signin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.signin.Adapter;
import com.my.app.ui.activity.signin.Data;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SigninDialog {
    public static final String TAG = "SigninDialog";

    /**
     * Inflates the full-screen sign-in layout and fills it from a background fetch; the confirm
     * button later gets its own listener.
     */
    public static void showSigninDialog(final Context context, Map<String, Object> data) {
        // 构造View
        View v = View.inflate(context, R.layout.o〇8〇, null);

        // 构造Dialog
        final Dialog dialog = DialogManager.createDialog(context, data);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        // Comes after setCanceledOnTouchOutside, so neither back nor an outside tap closes the
        // dialog; only the close icon does.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // 展示Dialog
        dialog.show();

        // 初始化List
        final RecyclerView listView = v.findViewById(R.id.o〇oo);
        // Starts empty and is shared with the adapter; the background task fills it on the UI
        // thread.
        final ArrayList<Data.Item> list = new ArrayList<Data.Item>();
        final Adapter adapter = new Adapter(context, list);
        // Three columns in the grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // One-element arrays let the background task pass the fetched data and the day-7 item to
        // later callbacks.
        final Data[] datas = new Data[1];
        final Data.Item[] items = new Data.Item[1];
        // Fetches sign-in data off the UI thread.
        AppThreadPoolUtils.getInstance().runSubThread(new SigninDialog$1(datas, adapter, list, items, v));

        // 给X号加上关闭事件
        ImageView dialogClose = v.findViewById(R.id.o〇8o〇0〇O);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // 点击后加载激励视频广告
        final TextView confirmButton = v.findViewById(R.id.O00088);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().showLoading();
                // Holder lets the callbacks reach the ad object that load returns.
                final RewardVideoAd[] adHolder = new RewardVideoAd[1];
                // The placement is looked up by this class's canonical name.
                String placementId = AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, SigninDialog.class.getCanonicalName());
                adHolder[0] = GroMoreSdk.getInstance().loadReward(context, placementId, new RewardVideoAdListenerAdapter() {
                    @Override
                    public void onLoadSucc() {
                        adHolder[0].show(context);
                    }

                    @Override
                    public void onLoadFail() {
                        MainActivity.getInstance().hideLoading();
                        MainActivity.getInstance().showToast("暂时没有广告，请稍后在试");
                    }

                    @Override
                    public void onClose() {
                        MainActivity.getInstance().hideLoading();
                    }
                });
                // A cached ad comes back ready and its load callback has already fired.
                if (adHolder[0] != null && adHolder[0].isReady()) {
                    adHolder[0].show(context);
                }
                // The statistics report runs off the UI thread on every tap, whatever the ad
                // outcome.
                AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("category", "button_click");
                            properties.put("button_name", "签到");
                            properties.put("page_name", SigninDialog.class.getCanonicalName());
                            EventTrackSdk.getInstance().track(properties);
                        }
                    }
                });
            }
        });
    }
}
