/*
 * Shows the result of a failed synthesis for one GiftDetail and lets the user ask the server to
 * run it again through AppApiClient.FailureSyntheticAgain with the detail's flowId. show builds
 * the full-screen dialog, fills the name, picture and quality icon, and wires a close button and a
 * retry button. The retry either calls the server at once on a worker thread, or first loads and
 * plays a rewarded video whose close callback makes the same call when a reward was earned. The
 * loaded ad lives in the static rewardedAd field, which the click handler and the ad callbacks
 * read through getRewardedAd. When tracking is enabled, events mark each step of that flow.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.data.AppData;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.utils.LoadingUtils;
import com.my.app.ui.view.CardUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.GlideUtils;
import com.my.common.exception.MyAppException;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.SafeClickListener;

/**
 * Shown after a synthesis fails. It offers a retry, either straight away when ads are turned off,
 * or only after a rewarded video has been watched.
 */
public class SyntheticFailureDialog {
    public static final String TAG = "SyntheticFailureDialog";

    /**
     * Shared by every open instance of this dialog. Each ad-enabled retry tap overwrites it, and
     * the callbacks read it at the moment they run rather than holding their own reference.
     */
    public static RewardVideoAd rewardedAd;

    public static RewardVideoAd getRewardedAd() {
        return rewardedAd;
    }

    /**
     * Returns its argument so the store can wrap the loadReward call in a single expression.
     */
    public static RewardVideoAd setRewardedAd(RewardVideoAd rewardedAd) {
        SyntheticFailureDialog.rewardedAd = rewardedAd;
        return rewardedAd;
    }

    /**
     * Each call inflates a new dialog. giftDetail is dereferenced without a check for its name,
     * picture, cardQuality, flowId and id, so callers must pass a non-null one.
     */
    public static void show(Context context, Map<String, Object> params, GiftDetail giftDetail) {
        View view = View.inflate(context, R.layout.O〇O, null);
        Dialog dialog = DialogManager.createDialog(
                context, params);
        // The final setCancelable(false) clears the cancelable flag, so back presses and outside
        // taps do not close this dialog; only the buttons do.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        ImageView ivClose = view.findViewById(R.id.o〇8o〇0〇O);
        // Closing refreshes PrizeRecordDialog as well as dismissing, then logs the tap only when
        // tracking is enabled.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PrizeRecordDialog.refresh();
                if (EventTrackSdk.getInstance().isEnabled()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });

        TextView tvTitle = view.findViewById(R.id.O〇O8);
        // Concatenating with an empty string turns the name into text, so a null name is shown as
        // the word null.
        tvTitle.setText("" + giftDetail.name);
        TextView tvHint = view.findViewById(R.id.〇o0800);
        // The hint is a fixed string, not taken from giftDetail.
        tvHint.setText("30%");
        ImageView ivCard = view.findViewById(R.id.〇O8OO);
        ImageView ivQuality = view.findViewById(R.id.oOO00o00);
        GlideUtils.load(ivCard, giftDetail.picture);
        CardUtils.setQualityIcon(ivQuality, giftDetail.cardQuality);

        RelativeLayout rlConfirm = view.findViewById(R.id.OoO8);
        rlConfirm.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without ads, retry the synthesis right away
                if (!AppData.getInstance().isEnabledAd()) {
                    // The server call blocks, so it runs on a new thread. A non-null exception on
                    // the result means failure, and the dialog then stays open for another try.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyAppException error = AppApiClient.getInstance().FailureSyntheticAgain(giftDetail.flowId).getException();
                            if (error != null) {
                                // Concatenation keeps the toast argument a String even when the
                                // message is null, which then reads null.
                                ToastUtils.show(error.getMessage() + "");
                            } else {
                                // View work is posted back to the main thread because this code
                                // runs on the worker thread. Only success dismisses the dialog and
                                // refreshes the records.
                                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("操作成功");
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        PrizeRecordDialog.refresh();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("category", "button_click");
                        map.put("button_name", "免费重新合成");
                        map.put("flow_status", "ad_start");
                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                        EventTrackSdk.getInstance().track(map);
                    }
                    // loadReward returns the ad object at once and reports later through the
                    // listener. The result is stored before the readiness check below, so the
                    // callbacks can reach it through getRewardedAd.
                    setRewardedAd(GroMoreSdk.getInstance().loadReward(context, AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "免费重新合成")
                            , new RewardVideoAdListenerAdapter() {
                                @Override
                                public void onClose() {
                                    // Both ad_end and fun_api_start are logged on every close,
                                    // before the reward check, so fun_api_start appears even when
                                    // no retry request follows.
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("category", "button_click");
                                        map.put("button_name", "免费重新合成");
                                        map.put("flow_status", "ad_end");
                                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("category", "button_click");
                                        map.put("button_name", "免费重新合成");
                                        map.put("flow_status", "fun_api_start");
                                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                    // Only retry when the video was watched to the end
                                    if (getRewardedAd().isReward()) {
                                        // Same request as the no-ad path, but failures here are
                                        // also tracked with the error code and message.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyAppException error = AppApiClient.getInstance().FailureSyntheticAgain(giftDetail.flowId).getException();
                                                if (error != null) {
                                                    ToastUtils.show(error.getMessage() + "");
                                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                                        HashMap<String, Object> map = new HashMap<>();
                                                        map.put("category", "button_click");
                                                        map.put("button_name", "免费重新合成");
                                                        map.put("flow_status", "fun_api_fail");
                                                        map.put("error_code", error.getCode());
                                                        map.put("error_message", error.getMessage());
                                                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                                        EventTrackSdk.getInstance().track(map);
                                                    }
                                                } else {
                                                    // Only the toast, dismissal and refresh are posted.
                                                    // The fun_api_end event below is tracked from the
                                                    // worker thread right after posting, so it can be
                                                    // logged before the dialog actually closes.
                                                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtils.show("操作成功");
                                                            if (dialog != null && dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                            PrizeRecordDialog.refresh();
                                                        }
                                                    });
                                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                                        HashMap<String, Object> map = new HashMap<>();
                                                        map.put("category", "button_click");
                                                        map.put("button_name", "免费重新合成");
                                                        map.put("flow_status", "fun_api_end");
                                                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                                        EventTrackSdk.getInstance().track(map);
                                                    }
                                                }
                                            }
                                        }).start();
                                    } else {
                                        // Closing the video without the reward leaves the dialog
                                        // open, so the user can tap retry again.
                                        ToastUtils.show("看完视频才可领取奖励～");
                                    }
                                }

                                // Reached when the ad was not ready at tap time. It removes the
                                // loading indicator, attaches the same target and card_id
                                // parameters the ready branch uses, and plays the video.
                                @Override
                                public void onLoadSucc() {
                                    LoadingUtils.getInstance().dismiss();
                                    Map<String, Object> logParams = new HashMap<>();
                                    logParams.put("target", "免费重新合成");
                                    logParams.put("card_id", giftDetail.id);
                                    getRewardedAd().setExtendedParameter(logParams);
                                    ToastUtils.show("看完视频即可领取皮肤奖励");
                                    getRewardedAd().show(context);
                                }

                                // Ends the flow with the dialog still open; only the loading
                                // indicator is removed and ad_fail is logged.
                                @Override
                                public void onLoadFail() {
                                    LoadingUtils.getInstance().dismiss();
                                    ToastUtils.show("广告加载失败");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("category", "button_click");
                                        map.put("button_name", "免费重新合成");
                                        map.put("flow_status", "ad_fail");
                                        map.put("page_name", SyntheticFailureDialog.class.getCanonicalName());
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }
                            }));
                    // A null ad means loading could not start. An ad that is not ready yet leaves
                    // a loading indicator up until onLoadSucc or onLoadFail dismisses it.
                    if (getRewardedAd() != null) {
                        // An ad that is already ready plays at once, with the same logging
                        // parameters set before show.
                        if (getRewardedAd().isReady()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("target", "免费重新合成");
                            map.put("card_id", giftDetail.id);
                            ToastUtils.show("看完视频即可领取皮肤奖励");
                            getRewardedAd().setExtendedParameter(map);
                            getRewardedAd().show(context);
                        } else {
                            LoadingUtils.getInstance().show(context);
                        }
                    } else {
                        ToastUtils.show("广告加载失败");
                    }
                }
            }
        }));
    }
}
