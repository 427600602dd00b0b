/*
 * Shows a full-screen dialog that offers to speed up a card in exchange for watching a rewarded
 * video ad. A watch tap first checks the VideoSpeed counters stored in AppData. If the quota is
 * not used up, it loads an ad through GroMoreSdk into the static rewardedAd field. The ad is shown
 * at once if ready, otherwise when onLoadSucc fires. When the ad closes with a reward, a worker
 * thread calls the VideoSpeed API for the card and stores the returned counters. It then dismisses
 * the dialog and calls the refresh listener on the main thread.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.VideoSpeed;
import com.my.app.data.AppData;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.SafeClickListener;

public class SpeedUpSynthesisDialog {
    public static final String TAG = "SpeedUpSynthesisDialog";

    /**
     * The ad callbacks read the ad through this getter when they run. They therefore act on
     * whatever the field holds at that moment, which is the ad set by the latest tap.
     */
    public static RewardVideoAd getRewardedAd() {
        return rewardedAd;
    }

    /**
     * Shared by every use of the dialog; each watch-video tap overwrites it.
     */
    public static RewardVideoAd rewardedAd;

    public static GroMoreSdk adLoader;

    /**
     * Returns its argument so storing and using the ad can be one expression. A null argument
     * clears the field.
     */
    public static RewardVideoAd setRewardedAd(RewardVideoAd rewardedAd) {
        SpeedUpSynthesisDialog.rewardedAd = rewardedAd;
        return rewardedAd;
    }

    /**
     * Called on the main thread after a successful speed-up, once the dialog has been dismissed.
     */
    public interface Listener{
        void onRefresh();
    }
    public static void show(final Context context, final Map<String,Object> logInfo, final AppCard appCard, final Listener refreshListener) {
        final View view = View.inflate(context, R.layout.dialog_speed_up_synthesis, null);
        final Dialog dialog = DialogManager.createDialog(context, logInfo);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        // 关闭按钮
        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("category", "button_click");
                    properties.put("button_name", "关闭");
                    properties.put("page_name", SpeedUpSynthesisDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(properties);
                }
            }
        }));

        View tips = view.findViewById(R.id.rl_tips);
        TextView title = view.findViewById(R.id.tv_title);

        // The tips row is hidden and the title replaced in code, overriding what the layout holds.
        tips.setVisibility(View.GONE);
        title.setText("观看视频免费加速？");

        View button = view.findViewById(R.id.rl_watch_video);
        button.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSpeed videoSpeed = AppData.getInstance().getVideoSpeed();

                // Blocked only when both counters are present and used is at least the limit. For
                // example, 2 of limit 2 stops here. 1 of 2, or any missing counter, goes on to the
                // ad.
                if(videoSpeed != null && videoSpeed.videoSpeedNum != null && videoSpeed.videoSpeedNumLimit != null && videoSpeed.videoSpeedNum >= videoSpeed.videoSpeedNumLimit) {
                    ToastUtils.show("次数已达上限，明日再来吧");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }else {
                    RewardVideoAdListenerAdapter callback = new RewardVideoAdListenerAdapter(){
                        @Override
                        public void onClose() {
                            LoadingUtils.getInstance().dismiss();
                            // Only a rewarded close leads to the API call; closing the ad early
                            // just hides the loading indicator.
                            if(getRewardedAd().isReward()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // appCard is dereferenced here, so it must not be null;
                                        // its id selects the card to speed up.
                                        Resource<VideoSpeed> result = AppApiClient.getInstance().VideoSpeed(appCard.id);
                                        MyAppException apiError = result.getException();
                                        if(apiError != null){
                                            ToastUtils.show(""+apiError.getMessage());
                                            // On the server's daily-limit message, both stored
                                            // counters are forced to 2, so the check above blocks
                                            // the next tap locally because 2 is at least 2. If no
                                            // VideoSpeed is stored yet, a new one is created
                                            // first.
                                            if("今日次数已达上限".equals(apiError.getMessage())){
                                                VideoSpeed info = AppData.getInstance().getVideoSpeed();
                                                if(info == null){
                                                    info = new VideoSpeed();
                                                }
                                                info.videoSpeedNumLimit = 2;
                                                info.videoSpeedNum = 2;
                                                AppData.getInstance().setVideoSpeed(info);
                                            }
                                        }else {
                                            // The response counters replace the stored ones, so
                                            // the next tap's limit check sees the server's count.
                                            VideoSpeed info = result.getData();
                                            AppData.getInstance().setVideoSpeed(info);
                                            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    ToastUtils.show("加速成功");
                                                    if(refreshListener != null){
                                                        refreshListener.onRefresh();
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }

                                                }
                                            });

                                            // Tracked on the worker thread after the UI work is
                                            // posted, and only on the success path.
                                            if(EventTrackSdk.getInstance().isEnabled()) {
                                                Map<String, Object> properties = new HashMap<>();
                                                properties.put("category", "button_click");
                                                properties.put("button_name", "免费加速");
                                                properties.put("page_name", SpeedUpSynthesisDialog.class.getCanonicalName());
                                                EventTrackSdk.getInstance().track(properties);
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                        @Override
                        public void onLoadSucc() {
                            Map<String,Object> logParams = new HashMap<>();
                            logParams.put("target", "加速合成");
                            getRewardedAd().setExtendedParameter(logParams);
                            LoadingUtils.getInstance().dismiss();
                            getRewardedAd().show(context);
                        }

                        @Override
                        public void onLoadFail() {
                            LoadingUtils.getInstance().dismiss();
                            ToastUtils.show("广告加载失败");
                        }
                    };
                    // loadReward receives the callback, so a load that finishes later reaches
                    // onLoadSucc or onLoadFail. Its return value, which may be null, becomes the
                    // shared ad.
                    setRewardedAd(GroMoreSdk.getInstance().loadReward(context, AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "加速合成"), callback));

                    if(getRewardedAd() != null) {
                        // A ready ad is shown at once. Otherwise a loading indicator stays up
                        // until onLoadSucc, onLoadFail or onClose hides it.
                        if (getRewardedAd().isReady()) {
                            Map<String, Object> localLogInfo = new HashMap<>();
                            localLogInfo.put("target", "加速合成");
                            getRewardedAd().setExtendedParameter(localLogInfo);
                            getRewardedAd().show(context);
                        } else {
                            LoadingUtils.getInstance().show(context);
                        }
                    }else{
                        // No loading indicator was shown on this branch, so the toast is all that
                        // is needed.
                        ToastUtils.show("广告加载失败");
                    }
                }

            }
        }));


    }


}
