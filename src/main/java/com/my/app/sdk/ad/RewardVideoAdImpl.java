/*
 * Wraps one mediation rewarded-video ad (GMRewardAd). The constructor loads it at once if the
 * mediation config is ready, and otherwise registers a callback that loads it later. loadAd clears
 * the reward flag, builds the slot, installs a listener for show events and starts the load. Every
 * SDK callback is logged, tracked through getBaseEvent and then passed to the optional caller
 * listener. readEcpm fills the ecpm, child-unit and platform fields, so events that follow carry
 * them.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.data.AppData;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded video, loaded when it is built (or once the mediation config has loaded), for a
 * caller that found no cached ad. Its callbacks go to the caller's listener and each event is
 * reported to EventTrackSdk, as the cache's own implementation does.
 */
public class RewardVideoAdImpl implements RewardVideoAd {

    private static final String TAG = "RewardVideoAdImpl";

    /**
     * AD_TYPE tags every tracked event, while REWARD_NAME and REWARD_AMOUNT go into the ad slot's
     * reward settings.
     */
    private static final String AD_TYPE = "reward_video";
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_AMOUNT = 1;

    /**
     * loadAd casts this to Activity, so a context that is not an Activity throws
     * ClassCastException there.
     */
    private Context context;
    private String adUnitId;
    private RewardVideoAdListener listener;

    /**
     * Null until loadAd runs, which isReady() allows for. Each loadAd puts a new instance here,
     * and the callbacks read this field, so they always act on the newest ad.
     */
    private GMRewardAd gmRewardAd;
    /**
     * Reset to false at every load, and set to true only by onRewardVerify.
     */
    private boolean reward = false;
    /**
     * Extra properties merged into every tracked event; setExtendedParameter replaces the whole
     * set.
     */
    private Map<String, Object> extendedParameter = new HashMap<>();

    /**
     * These three start null and are set by readEcpm. getBaseEvent adds each one only when
     * StringUtils.isNull is false for it. The values are not cleared between loads, so they carry
     * over into the next ad's early events.
     */
    private String preEcpm;
    private String adNetworkRitId;
    private String adNetworkPlatformName;

    /**
     * gmSettingConfigCallback is declared further down, but field initializers run before this
     * body, so the callback registered here is never null. The listener may be null; every
     * callback checks it before use.
     */
    public RewardVideoAdImpl(Context context, String adUnitId, RewardVideoAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    /**
     * Builds a fresh map for each event: category and ad_type, then each id or ecpm value only
     * when it is present, then the extras last. An extra with the key category would therefore
     * overwrite the built-in value. Example: before any load, with adUnitId set and no extras, the
     * map holds category, ad_type and group_ad_unit_id.
     */
    private Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> event = new HashMap<>();
        event.put("category", category);
        event.put("ad_type", AD_TYPE);
        if (!StringUtils.isNull(adUnitId)) {
            event.put("group_ad_unit_id", adUnitId);
        }
        if (!StringUtils.isNull(adNetworkRitId)) {
            event.put("child_ad_unit_id", adNetworkRitId);
        }
        if (!StringUtils.isNull(preEcpm)) {
            event.put("pre_ecpm", preEcpm);
        }
        if (!StringUtils.isNull(adNetworkPlatformName)) {
            event.put("ad_platform", adNetworkPlatformName);
        }
        event.putAll(extendedParameter);
        return event;
    }

    /**
     * The map is built only when tracking is enabled, so a disabled EventTrackSdk costs no
     * allocation.
     */
    private void track(String category) {
        if (EventTrackSdk.getInstance().isEnabled()) {
            EventTrackSdk.getInstance().track(getBaseEvent(category));
        }
    }

    /**
     * A null info leaves the previous values in place. A non-null one overwrites all three fields
     * with whatever its getters return, nulls included.
     */
    private void readEcpm(GMAdEcpmInfo ecpmInfo) {
        if (ecpmInfo != null) {
            preEcpm = ecpmInfo.getPreEcpm();
            adNetworkRitId = ecpmInfo.getAdNetworkRitId();
            adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
        }
    }

    @Override
    public boolean isReady() {
        // False before the first load and until the SDK reports the ad as ready.
        return gmRewardAd != null && gmRewardAd.isReady();
    }

    @Override
    public boolean isReward() {
        return reward;
    }

    @Override
    public void setExtendedParameter(Map<String, Object> extendedParameters) {
        // Cleared first, so passing null removes all extras. The entries are copied into this
        // object's own map, so later changes to the caller's map are not seen.
        extendedParameter.clear();
        if (extendedParameters != null) {
            extendedParameter.putAll(extendedParameters);
        }
    }

    /**
     * Events of this showing arrive through the listener that loadAd installed.
     */
    @Override
    public void show(Context context) {
        // The context must be an Activity; callers check isReady() first.
        gmRewardAd.showRewardAd((Activity) context);
    }

    /**
     * Runs loadAd once the mediation config arrives; only the constructor registers it.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };

    /**
     * Every call replaces gmRewardAd and its listeners, so a second call abandons the previous ad.
     */
    private void loadAd() {
        AppLogUtils.log(TAG, "loadAd");
        // Cleared before loading, so isReward() reflects only this ad.
        reward = false;
        // Tracked before any ecpm is read for this ad, so ad_load carries no child unit, ecpm or
        // platform unless an earlier load filled them.
        track("ad_load");

        // The Android id from AppData is passed as the slot's user id.
        String userId = AppData.getInstance().getAndroidId();
        gmRewardAd = new GMRewardAd((Activity) context, adUnitId);
        // The custom data map is empty, and the orientation and bid-notify values are passed to
        // the SDK as they are.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setRewardName(REWARD_NAME)
                .setRewardAmount(REWARD_AMOUNT)
                .setCustomData(new HashMap<String, String>())
                .setUserID(userId)
                .setOrientation(1)
                .setBidNotify(true)
                .build();

        gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                AppLogUtils.log(TAG, "onRewardedAdShow");
                // Replaces the load-time ecpm values with those of the ad actually shown, so
                // ad_show and every later event report that ad.
                readEcpm(gmRewardAd.getShowEcpm());
                track("ad_show");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                AppLogUtils.log(TAG, "onRewardedAdShowFail");
                // A failed show is only tracked; no listener method is called for it.
                track("ad_show_fail");
            }

            @Override
            public void onRewardClick() {
                AppLogUtils.log(TAG, "onRewardClick");
                track("ad_click");
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                AppLogUtils.log(TAG, "onRewardedAdClosed");
                track("ad_close");
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogUtils.log(TAG, "onVideoComplete");
                track("ad_video_complete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                AppLogUtils.log(TAG, "onVideoError");
                track("ad_video_error");
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AppLogUtils.log(TAG, "onRewardVerify");
                track("ad_reward_verify");
                // Set before the listener hears of it, so isReward() is already true there.
                reward = true;
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG, "onSkippedVideo");
                track("ad_skip");
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });

        gmRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // adError is read without a null check here and in the event below.
                AppLogUtils.log(TAG, String.format("onRewardVideoLoadFail : code:%d  message:%s", adError.code, adError.message));
                // Built by hand instead of through track(), because the error code and message are
                // added to the base event.
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_load_fail");
                    event.put("ad_error_message", adError.message);
                    event.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(event);
                }
                if (listener != null) {
                    listener.onLoadFail();
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                AppLogUtils.log(TAG, "onRewardVideoAdLoad");
                // The best ecpm of the loaded ad fills the fields that ad_load_succ and later
                // events carry.
                readEcpm(gmRewardAd.getBestEcpm());
                track("ad_load_succ");
                if (listener != null) {
                    listener.onLoadSucc();
                }
            }

            @Override
            public void onRewardVideoCached() {
                AppLogUtils.log(TAG, "onRewardVideoCached");
                track("ad_cache");
                if (listener != null) {
                    listener.onCache();
                }
            }
        });
    }
}
