/*
 * Keeps one preloaded full-screen interstitial ad from the mediation SDK so it can be shown later
 * without waiting. start checks the app's ad and preload switches and resolves an ad unit id. It
 * then creates an inner implementation whose constructor loads at once, or as soon as the
 * mediation config arrives. Load and show callbacks update fields on the shared singleton (ready
 * flag and winning network details), send tracking events and forward to an optional listener.
 * When the ad closes, the next load is scheduled after a configured interval, so start must be
 * called with an Activity context before getInterstitialFullAd returns anything.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding one state set, so every InterstitialFullAdImpl it creates reads and writes the
 * same fields below.
 */
public class InterstitialFullAdCache {
    private static final String TAG="InterstitialFullAdCache";

    /**
     * Reward label and amount passed into the ad slot builder in loadAd.
     */
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_AMOUNT = 1;

    /**
     * Sent as ad_type in every tracked event built by getBaseEvent.
     */
    private static final String AD_TYPE="interstitial_full";

    /**
     * Volatile and created lazily in the synchronized getInstance, so every caller shares one
     * instance.
     */
    private static volatile InterstitialFullAdCache instance;
    /**
     * Set false at the start of each loadAd and true only in onInterstitialFullAdLoad; a show or
     * close leaves it true until the next load begins.
     */
    private boolean cache;
    /**
     * Stored by start and later cast to Activity in loadAd, so it has to be an Activity or the
     * cast throws.
     */
    private Context context;
    private String adUnitId;
    private InterstitialFullAd interstitialFullAd;

    private InterstitialFullAdListener listener;

    /**
     * preEcpm, adNetworkRitId and adNetworkPlatformName are cleared when a load starts and filled
     * from the best eCPM on load or cache, or from the shown eCPM on show; getBaseEvent and myLog
     * read them.
     */
    private String preEcpm;
    private String adNetworkRitId;
    private String adNetworkPlatformName;

    public static synchronized InterstitialFullAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialFullAdCache();
        }
        return instance;
    }

    public boolean isCache() {
        return cache;
    }

    /**
     * Prints a framed block at error level with the current ad unit and network details; used to
     * report how long a load took to succeed or fail.
     */
    private void myLog(String log){
        Log.e(TAG,"==================================================");
        Log.e(TAG,"广告类型 : 插全屏");
        Log.e(TAG,"广告位ID : "+this.adUnitId);
        Log.e(TAG,"广告平台 : "+this.adNetworkPlatformName);
        Log.e(TAG,"广告平台广告位ID : "+this.adNetworkRitId);
        Log.e(TAG,"ECPN : "+this.preEcpm);
        Log.e(TAG,"log : "+log);
        Log.e(TAG,"==================================================");
    }

    /**
     * Optional; every callback checks it for null, and onInterstitialFullClosed resets it to null.
     */
    public void setListener(InterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /***
     * 获取广告
     */
    public InterstitialFullAd getInterstitialFullAd(){
        return interstitialFullAd;
    }

    /***
     * 启动
     * @param context
     */
    public void start(Context context){
        AppLogUtils.log(TAG,"start");
        AppLogUtils.log(TAG,"广告:"+ AppData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL));
        AppLogUtils.log(TAG,"预加载:"+ AppData.getInstance().getAdPreloadingEnabled(AdType.INTERSTITIALFULL));
        if(
                !AppData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL)||
                !AppData.getInstance().getAdPreloadingEnabled(AdType.INTERSTITIALFULL)
        ){
            AppLogUtils.log(TAG,"广告未开启，或者预加载未开启");
            return;
        }
        // Has to be set before the implementation is built, because its constructor may call
        // loadAd straight away, and loadAd uses this context.
        this.context=context;
        adUnitId= AdUnitIdUtils.getInstance().getAdUnitId(AdType.INTERSTITIALFULL,"缓冲");
        if(StringUtils.isNull(adUnitId)){
            return;
        }
        // Each call builds a new implementation, and its constructor starts a load at once, or
        // once the mediation config has loaded.
        // Callbacks from an earlier instance still write to the same shared fields.
        interstitialFullAd=new InterstitialFullAdImpl();
    }

    /***
     * 广告实现
     */
    public class InterstitialFullAdImpl implements InterstitialFullAd{
        private GMInterstitialFullAd gmInterstitialFullAd;
        /**
         * Registered only when the config has not loaded yet; once it fires, the deferred load
         * starts.
         */
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG,"配置加载成功");
                loadAd();
            }
        };

        /**
         * Builds a new map for each event and adds only the non-empty id and network fields. In
         * loadAd it runs before those fields are reset, so the ad_load event of a reload still
         * carries the values left by the previous ad.
         */
        private Map<String, Object> getBaseEvent(String category){
            Map<String, Object> event = new HashMap<>();
            event.put("category",category);
            event.put("ad_type",AD_TYPE);
            if(!StringUtils.isNull(adUnitId)){
                event.put("group_ad_unit_id",adUnitId);
            }
            if(!StringUtils.isNull(adNetworkRitId)){
                event.put("child_ad_unit_id",adNetworkRitId);
            }
            if(!StringUtils.isNull(preEcpm)){
                event.put("pre_ecpm",preEcpm);
            }
            if(!StringUtils.isNull(adNetworkPlatformName)){
                event.put("ad_platform",adNetworkPlatformName);
            }
            return event;
        }

        /**
         * Picks an immediate load or a deferred one, depending on whether the mediation config has
         * finished loading.
         */
        public InterstitialFullAdImpl() {
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd();
            } else {
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        /**
         * Order matters: track ad_load, reset the shared state, build a new SDK ad and slot,
         * attach show callbacks, then request the load.
         */
        private void loadAd() {
            AppLogUtils.log(TAG,"loadAd");
            if(EventTrackSdk.getInstance().isEnabled()){
                Map<String, Object> event = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(event);
            }
            cache=false;
            preEcpm=null;
            adNetworkRitId=null;
            adNetworkPlatformName=null;
            // Stays null when there is no user info; otherwise it is the account code, or the
            // Android id when the account code is null.
            String userId=null;
            if(AppData.getInstance().getUserInfo()!=null){
                userId=AppData.getInstance().getUserInfo().accountCode;
                if(userId==null){
                    userId=AppData.getInstance().getAndroidId();
                }
            }
            // A new SDK ad object on every load replaces the previous one, so isReady and show
            // always act on the latest request.
            gmInterstitialFullAd = new GMInterstitialFullAd((Activity) context, adUnitId);
            // Image size is the full screen width and height, volume is full, and the bid notify
            // flag is on; the custom data map is empty.
            GMAdSlotInterstitialFull gmAdSlotInterstitialFull=new GMAdSlotInterstitialFull.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setImageAdSize(UIUtils.getScreenWidth(context),UIUtils.getScreenHeight(context))
                    .setVolume(1F)
                    .setUserID(userId)
                    .setCustomData(new HashMap<>())
                    .setRewardName(REWARD_NAME)
                    .setRewardAmount(REWARD_AMOUNT)
                    .setOrientation(1)
                    .setBidNotify(true)
                    .build();

            gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    AppLogUtils.log(TAG,"onInterstitialFullShow");
                    // Replaces the load-time values with the eCPM of the ad actually shown, so the
                    // show, click and close events report that network.
                    GMAdEcpmInfo gmAdEcpmInfo= gmInterstitialFullAd.getShowEcpm();
                    if(gmAdEcpmInfo!=null){
                        preEcpm=gmAdEcpmInfo.getPreEcpm();
                        adNetworkRitId=gmAdEcpmInfo.getAdNetworkRitId();
                        adNetworkPlatformName=gmAdEcpmInfo.getAdNetworkPlatformName();
                    }
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onShow();
                    }
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    AppLogUtils.log(TAG,"onInterstitialFullShowFail");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_show_fail");
                        event.put("ad_error_message",adError.message);
                        event.put("ad_error_code",adError.code);
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onShowFail();
                    }
                }

                @Override
                public void onInterstitialFullClick() {
                    AppLogUtils.log(TAG,"onInterstitialFullClick");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onClick();
                    }
                }

                // The external listener is not told about the close. This callback tracks the
                // event, lets go of the listener (whoever shows the next ad sets its own, as with
                // the reward video cache) and schedules the next load.
                @Override
                public void onInterstitialFullClosed() {
                    AppLogUtils.log(TAG,"onInterstitialFullClosed");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(event);
                    }
                    listener = null;
                    // Waits on a separate thread so the main thread is not blocked for the preload
                    // interval, which Thread.sleep takes in milliseconds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(AppData.getInstance().getAdPreloadingIntervals(AdType.INTERSTITIALFULL));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Runs loadAd on the main thread, where the SDK ad and its Activity
                            // are created.
                            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onVideoComplete() {
                    AppLogUtils.log(TAG,"onVideoComplete");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onVideoError() {
                    AppLogUtils.log(TAG,"onVideoError");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AppLogUtils.log(TAG,"onSkippedVideo");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onSkip();
                    }
                }

                @Override
                public void onAdOpened() {
                    AppLogUtils.log(TAG,"onAdOpened");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_opened");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AppLogUtils.log(TAG,"onAdLeftApplication");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_left_application");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AppLogUtils.log(TAG,"onRewardVerify");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_reward_verify");
                        EventTrackSdk.getInstance().track(event);
                    }
                }
            });

            // Captured once per load; the load callbacks subtract it to report the elapsed
            // milliseconds through myLog.
            long loadStartTime = System.currentTimeMillis();
            gmInterstitialFullAd.loadAd(gmAdSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
                @Override
                public void onInterstitialFullLoadFail(AdError adError) {
                    AppLogUtils.log(TAG,String.format("onInterstitialFullLoadFail : code : %d  message : %s",adError.code,adError.message));
                    long loadUseTime = System.currentTimeMillis() - loadStartTime;
                    myLog("加载失败 用时:"+loadUseTime);
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_load_fail");
                        event.put("ad_error_message",adError.message);
                        event.put("ad_error_code",adError.code);
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onLoadFail();
                    }
                }

                @Override
                public void onInterstitialFullAdLoad() {
                    AppLogUtils.log(TAG,"onInterstitialFullAdLoad");
                    // Marks the ad as ready before the timing log and event, so a listener reading
                    // isCache in onLoadSucc already sees true.
                    cache=true;
                    long loadUseTime = System.currentTimeMillis() - loadStartTime;
                    myLog("加载成功 用时:"+loadUseTime);
                    GMAdEcpmInfo gmAdEcpmInfo= gmInterstitialFullAd.getBestEcpm();
                    if(gmAdEcpmInfo!=null){
                        preEcpm=gmAdEcpmInfo.getPreEcpm();
                        adNetworkRitId=gmAdEcpmInfo.getAdNetworkRitId();
                        adNetworkPlatformName=gmAdEcpmInfo.getAdNetworkPlatformName();
                    }
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_load_succ");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onLoadSucc();
                    }
                }

                @Override
                public void onInterstitialFullCached() {
                    AppLogUtils.log(TAG,"onInterstitialFullCached");
                    GMAdEcpmInfo gmAdEcpmInfo= gmInterstitialFullAd.getBestEcpm();
                    if(gmAdEcpmInfo!=null){
                        preEcpm=gmAdEcpmInfo.getPreEcpm();
                        adNetworkRitId=gmAdEcpmInfo.getAdNetworkRitId();
                        adNetworkPlatformName=gmAdEcpmInfo.getAdNetworkPlatformName();
                    }
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> event = getBaseEvent("ad_cache");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if(listener!=null){
                        listener.onCache();
                    }
                }
            });

        }

        /**
         * 广告是否已经准备
         */
        @Override
        public boolean isReady(){
            return (gmInterstitialFullAd!=null&&gmInterstitialFullAd.isReady());
        }

        /***
         * 显示广告
         * @param context
         */
        @Override
        public void show(Context context){
            if(gmInterstitialFullAd!=null){
                gmInterstitialFullAd.showAd((Activity)context);
            }
        }
    }
}
