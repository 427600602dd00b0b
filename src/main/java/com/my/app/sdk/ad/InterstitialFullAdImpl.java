/*
 * Wraps the mediation SDK's full-screen interstitial ad behind the app's InterstitialFullAd
 * interface. Construction starts a load, either at once or after the mediation config arrives.
 * loadAd builds a fresh SDK ad object and slot, attaches a display listener and a load callback,
 * and starts the request. Each SDK callback logs, sends a tracking event when tracking is enabled,
 * and for some events notifies the app listener. The three ecpm fields are shared state: loadAd
 * clears them, the load and cache callbacks fill them, show overwrites them, and getBaseEvent
 * copies them into every later event.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.my.app.data.AppData;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * isReady must be true before show is called, since show uses the ad object without checking it
 * and casts the given context to Activity.
 */
public class InterstitialFullAdImpl implements InterstitialFullAd {

    private static final String TAG = "InterstitialFullAdImpl";

    /**
     * Sent as ad_type on every tracking event built by getBaseEvent.
     */
    private static final String AD_TYPE = "interstitial_full";
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_AMOUNT = 1;

    /**
     * Must be an Activity, because loadAd casts it when it creates the SDK ad object.
     */
    private Context context;
    private String adUnitId;
    private InterstitialFullAdListener listener;

    /**
     * Null until the first loadAd call, then replaced by a new object on each call; the listener
     * callbacks read this field when they fire, not a captured copy.
     */
    private GMInterstitialFullAd gmInterstitialFullAd;

    /**
     * Along with the two fields below, null from the start of a load until a load, cache or show
     * callback supplies SDK ecpm info.
     */
    private String preEcpm;
    /**
     * 聚合后台展示的广告平台的唯一标识
     */
    private String adNetworkRitId;
    /**
     * 广告平台名称
     */
    private String adNetworkPlatformName;

    public InterstitialFullAdImpl(Context context, String adUnitId, InterstitialFullAdListener listener) {

        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        // If the mediation config is already loaded, the ad loads at once; otherwise the callback
        // is registered with the SDK, which runs it once the config has loaded, and it logs and
        // then calls loadAd(). Either way, loadAd() runs once per construction.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    /**
     * Builds a new map per event, so callers can add error fields without touching other events.
     * Optional fields are added only when StringUtils.isNull does not flag them. For example, an
     * event tracked before any load result holds only category, ad_type and group_ad_unit_id.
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
        return event;
    }

    @Override
    public boolean isReady() {

        // Returns false while the config callback is still pending, because the ad object has not
        // been created yet.
        return gmInterstitialFullAd != null && gmInterstitialFullAd.isReady();
    }

    @Override
    public void show(Context context) {

        // Throws NullPointerException if no ad object exists yet, and ClassCastException if the
        // context is not an Activity.
        gmInterstitialFullAd.showAd((Activity) context);
    }

    /**
     * 配置加载完成后加载广告
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        // Field initializers run before the constructor body, so this callback already exists when
        // the constructor registers it.
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };

    /**
     * 加载广告
     */
    private void loadAd() {

        AppLogUtils.log(TAG, "loadAd");
        // The ad_load event is built before the fields are cleared below. If an earlier load set
        // them, it still carries that ad's ecpm, child unit and platform.
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> event = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(event);
        }

        // Cleared so that events from this load never report the network or price of a previous
        // one.
        preEcpm = null;
        adNetworkRitId = null;
        adNetworkPlatformName = null;

        // userId stays null when there is no user info. The Android ID is used only when user info
        // exists but its accountCode is null.
        String userId = null;
        if (AppData.getInstance().getUserInfo() != null) {
            userId = AppData.getInstance().getUserInfo().accountCode;
            if (userId == null) {
                userId = AppData.getInstance().getAndroidId();
            }
        }
        // A new SDK ad object is created on every load, and the field then points to it.
        gmInterstitialFullAd = new GMInterstitialFullAd((Activity) context, adUnitId);
        // The slot asks for an image size equal to the screen size, portrait orientation, full
        // volume, bid notification, and an empty custom-data map.
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull
                .Builder()
                /* 百度、GDT 平台的广告位选项 */
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                /* 广告尺寸为屏幕宽高 */
                .setImageAdSize(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context))
                /* 用来控制视频播放时的声音 */
                .setVolume(1.0f)
                /* 用户信息，优先使用账号，否则使用 Android ID */
                .setUserID(userId)
                /* 激励视频用户获得奖励的回调,希望服务端验证的话，该字段需和服务端oncomplete方法中的CustomData数据一致 */
                .setCustomData(new HashMap<>())
                /* 用户奖励的奖品名称 */
                .setRewardName(REWARD_NAME)
                /* 用户奖励的奖品数量 */
                .setRewardAmount(REWARD_AMOUNT)
                /* orientation 方向，1：竖屏               2：横屏 */
                .setOrientation(1)
                /* 是否开启bid通知 */
                .setBidNotify(true)
                .build();

        // Display-phase callbacks. Each one logs, tracks an event, and in some cases forwards it
        // to the app listener, which may be null.
        gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {

            @Override
            public void onInterstitialFullShow() {
                AppLogUtils.log(TAG, "onInterstitialFullShow");

                // The show ecpm replaces the best ecpm taken at load time. Show, click, close and
                // later events therefore name the network and price of the ad that was actually
                // displayed.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getShowEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                AppLogUtils.log(TAG, "onInterstitialFullShowFail");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_show_fail");
                    // Error details are added on top of the base fields, so a show failure still
                    // reports the unit, network and price known at that point.
                    event.put("ad_error_message", adError.message);
                    event.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    // Only onShowFail is passed on here. The error itself stays in the tracking
                    // event.
                    listener.onShowFail();
                }
            }

            @Override
            public void onInterstitialFullClick() {
                AppLogUtils.log(TAG, "onInterstitialFullClick");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    listener.onClick();
                }
            }

            // Close, video complete, video error, opened, left-application and reward-verify are
            // tracked only; the app listener is never notified of them.
            @Override
            public void onInterstitialFullClosed() {
                AppLogUtils.log(TAG, "onInterstitialFullClosed");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(event);
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogUtils.log(TAG, "onVideoComplete");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_video_complete");
                    EventTrackSdk.getInstance().track(event);
                }
            }

            @Override
            public void onVideoError() {
                AppLogUtils.log(TAG, "onVideoError");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_video_error");
                    EventTrackSdk.getInstance().track(event);
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG, "onSkippedVideo");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    // Skip is one of the few display events that is forwarded to the app listener.
                    listener.onSkip();
                }
            }

            @Override
            public void onAdOpened() {
                AppLogUtils.log(TAG, "onAdOpened");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_opened");
                    EventTrackSdk.getInstance().track(event);
                }
            }

            @Override
            public void onAdLeftApplication() {
                AppLogUtils.log(TAG, "onAdLeftApplication");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_left_application");
                    EventTrackSdk.getInstance().track(event);
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AppLogUtils.log(TAG, "onRewardVerify");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_reward_verify");
                    // The reward item is not read; only the event category is recorded.
                    EventTrackSdk.getInstance().track(event);
                }
            }
        });

        // Load-phase callbacks. A failure reports the error, while load success and cache each
        // refresh the ecpm fields before tracking and notifying.
        gmInterstitialFullAd.loadAd(adSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // The code is formatted with %d, so it is used here as an integer.
                AppLogUtils.log(TAG, String.format(
                        "onInterstitialFullLoadFail : code : %d  message : %s",
                        adError.code, adError.message));
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_load_fail");
                    event.put("ad_error_message", adError.message);
                    event.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    // After a load failure the ecpm fields stay null, so later events from this ad
                    // carry only the base fields.
                    listener.onLoadFail();
                }
            }

            @Override
            public void onInterstitialFullAdLoad() {
                AppLogUtils.log(TAG, "onInterstitialFullAdLoad");

                // The best ecpm from the auction fills the fields. The ad_load_succ event and
                // later events then include the child unit, price and platform.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getBestEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_load_succ");
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    listener.onLoadSucc();
                }
            }

            @Override
            public void onInterstitialFullCached() {
                AppLogUtils.log(TAG, "onInterstitialFullCached");

                // Fetched again on cache, so the fields reflect whatever the SDK reports once the
                // ad has been cached.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getBestEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_cache");
                    EventTrackSdk.getInstance().track(event);
                }

                if (listener != null) {
                    // onCache follows onLoadSucc for the same load. Listeners that wait for a
                    // fully cached ad should act on this callback.
                    listener.onCache();
                }
            }
        });
    }
}
