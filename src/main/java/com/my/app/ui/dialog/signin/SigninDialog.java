/*
 * Shows a full-screen sign-in dialog with a grid of days filled by a background fetch, plus a
 * confirm button that first loads and shows a rewarded video and is rebound to a sign-in action
 * once the days arrive. showSigninDialog builds and shows the dialog, then starts DaysLoader on a
 * worker thread. DaysLoader fetches the sign-in data and posts two runnables to the dialog's view:
 * the first refills the shared grid list, and the second, LoadedDaysBinder, fills the day-7 slot
 * and gives the button a SignInClickListener. One-element arrays carry the fetched data and the
 * day-7 item between these steps. A successful sign-in shows the reward dialog and runs the same
 * loader again.
 */
package com.my.app.ui.dialog.signin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.Reward;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.signin.Adapter;
import com.my.app.ui.activity.signin.Data;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SigninDialog {
    public static final String TAG = "SigninDialog";

    public static void showSigninDialog(final Context context, Map<String, Object> data) {
        // 构造View
        View v = View.inflate(context, R.layout.o〇8〇, null);

        // 构造Dialog
        final Dialog dialog = DialogManager.createDialog(context, data);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        // Coming after setCanceledOnTouchOutside, this leaves the dialog not cancelable, so
        // neither the back key nor a touch outside closes it; only the close icon dismisses it.
        dialog.setCancelable(false);
        // Widening the window attributes to MATCH_PARENT in both directions makes the dialog fill
        // the screen.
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
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // These one-element holders are shared with DaysLoader and LoadedDaysBinder: datas[0]
        // receives the fetched response and items[0] the day-7 item, both written before the
        // binder reads them.
        final Data[] datas = new Data[1];
        final Data.Item[] items = new Data.Item[1];
        // The dialog is already visible with an empty grid; the fetch runs on a worker thread so
        // the UI thread is not blocked.
        AppThreadPoolUtils.getInstance().runSubThread(new DaysLoader(datas, adapter, list, items, v));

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
                // The loading indicator is hidden again when the ad fails to load or is closed.
                MainActivity.getInstance().showLoading();
                // The holder lets the anonymous listener reach the ad object that loadReward
                // returns.
                final RewardVideoAd[] adHolder = new RewardVideoAd[1];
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
                // The click is tracked on a worker thread whatever happens with the ad, and only
                // when tracking is enabled.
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

    /**
     * Fetches the sign-in days and hands the result to the UI thread; the same instance is run
     * again after each successful sign-in, so every run reuses the same holders, list and view.
     */
    static class DaysLoader implements Runnable {

        public final Data[] datas;
        public final Adapter adapter;
        public final List list;
        public final Data.Item[] items;
        public final View v;

        public DaysLoader(final Data[] datas, final Adapter adapter, final List list, final Data.Item[] items, final View v) {
            this.datas = datas;
            this.adapter = adapter;
            this.list = list;
            this.items = items;
            this.v = v;
        }

        @Override
        public void run() {
            // This is a blocking network call, which is why the loader only runs from the thread
            // pool.
            Resource<Data> apiResult = AppApiClient.getInstance().GetSignIns();
            // Any error counts as failure, and no UI update is posted.
            if (apiResult.getException() != null) {
                ToastUtils.show("数据获取失败");
            } else {
                Data sData = apiResult.getData();
                datas[0] = sData;
                // run() is off the UI thread, so the grid's list is refilled and the adapter refreshed
                // in a runnable posted to the view.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(sData);
                        list.clear();
                        for (Data.Item item : sData.list) {
                            // The day-7 item is kept out of the grid and stored in its own slot.
                            // For example, items for days 1 to 7 give six grid cells plus items[0]
                            // holding day 7; if several items have signDay 7, the last one wins.
                            if (item.signDay != 7) {
                                list.add(item);
                            }
                            if (item.signDay == 7) {
                                items[0] = item;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                // Both runnables are posted to the same view, so the UI thread runs this binder
                // after the list refill above and sees items[0] already set.
                v.post(new LoadedDaysBinder(this));
            }
        }

    }

    /**
     * Runs on the UI thread after the grid refresh. It fills the separate day-7 slot and rebinds
     * the confirm button using the loader's holders.
     */
    static class LoadedDaysBinder implements Runnable {

        public final DaysLoader loader;

        public LoadedDaysBinder(DaysLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            // Null when the fetched list had no day-7 item; the day-7 slot then stays as it was.
            Data.Item item = loader.items[0];
            if (item != null) {
                TextView signinDays = loader.v.findViewById(R.id.O08〇〇8〇);
                // With signDay 7 and rewardNum 50, the labels read "第7天" and "X50".
                signinDays.setText(String.format("第%d天", item.signDay));
                TextView rewardNum = loader.v.findViewById(R.id.〇OO〇8〇80);
                rewardNum.setText(String.format("X%d", item.rewardNum));
                TextView rewardName = loader.v.findViewById(R.id.〇8oO);
                rewardName.setText(item.rewardName);
            }
            final Data sData = loader.datas[0];
            final TextView confirmButton = loader.v.findViewById(R.id.O00088);
            // Only the label changes here; the listener set below still handles the already-signed
            // case with a toast.
            if (sData.isSign == 1) {
                confirmButton.setText("已签到");
            }
            // This replaces the rewarded-video listener, so once the days have loaded the button
            // signs in instead of showing an ad.
            confirmButton.setOnClickListener(new SignInClickListener(this, sData));
        }

    }

    /**
     * The confirm button once the days have loaded: signs in for today, shows the reward and loads
     * the days again, or says that today is already signed.
     */
    static class SignInClickListener implements View.OnClickListener {

        public final LoadedDaysBinder binder;
        public final Data sData;

        public SignInClickListener(LoadedDaysBinder binder, Data sData) {
            this.binder = binder;
            this.sData = sData;
        }

        @Override
        public void onClick(View v) {
            // sData is the response captured when the button was bound, and a fresh listener is
            // bound after each reload.
            if (sData.isSign == 1) {
                ToastUtils.show("今日已签到");
                return;
            }
            // The context is taken from the dialog's view because CongratsOnTheRewardDialog needs
            // one to show itself.
            final Context context = binder.loader.v.getContext();
            AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
                @Override
                public void run() {
                    final Resource<Reward> resource = AppApiClient.getInstance().Signin();
                    // The result is handled on the main thread because both branches show UI.
                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resource.getException() != null) {
                                // On failure only the exception message is shown; the grid is not
                                // reloaded and the button keeps its current listener.
                                ToastUtils.show(resource.getException().getMessage());
                                return;
                            }
                            HashMap<String, Object> logInfo = new HashMap<>();
                            logInfo.put("page_source", SigninDialog.class.getCanonicalName());
                            CongratsOnTheRewardDialog.show(context, logInfo, resource.getData());
                            // The dialog's own loader fills the grid and this button again.
                            AppThreadPoolUtils.getInstance().runSubThread(binder.loader);
                        }
                    });
                }
            });
        }
    }
}
