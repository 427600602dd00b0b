/*
 * Keeps one preloaded rewarded video ad from the mediation SDK and loads a new one after each use.
 * start checks that rewarded video ads and their preloading are both switched on, resolves the ad
 * unit id and builds a RewardVideoAdImpl; its constructor calls loadAd either at once or through
 * the config callback. loadAd builds the request slot, attaches one listener for normal playback
 * and one for play-again playback, and starts the load. Each callback sends a tracking event built
 * by getBaseEvent and forwards to the current RewardVideoAdListener. All callbacks share the
 * singleton's fields (listener, reward and cache flags, last ECPM details, extended parameters),
 * and a close clears the listener and parameters before the next load, so callers set them again
 * for every show.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields belong to the singleton, but the callbacks of the inner RewardVideoAdImpl read and
 * write them. A second start call replaces rewardVideoAd, yet callbacks from the earlier instance
 * still write into these same fields.
 */
public class RewardVideoAdCache {
    private final static String TAG = "RewardVideoAdCache";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static RewardVideoAdCache instance;
    private RewardVideoAd rewardVideoAd;
    private RewardVideoAdListener listener;
    /**
     * Reset to false by every loadAd and set to true by either onRewardVerify callback. Both
     * isReward methods read it.
     */
    private boolean reward = false;
    /**
     * Set to false at the start of each load and on load failure. Set to true once
     * onRewardVideoAdLoad or onRewardVideoCached arrives.
     */
    private boolean cache;
    private static final String AD_TYPE = "reward_video";
    private String adUnitId;
    /**
     * adNetworkRitId, preEcpm and adNetworkPlatformName are first filled from the best ECPM when a
     * load succeeds, then overwritten from the show ECPM. loadAd does not reset them, so events
     * for the next load, including a failed one, still carry the previous ad's values.
     */
    private String adNetworkRitId;
    private String preEcpm;
    /**
     * Stored by start and cast to Activity on every loadAd, so start must receive an Activity or
     * the cast throws ClassCastException.
     */
    private Context context;
    /**
     * getBaseEvent merges these entries into every tracking event. setExtendedParameter replaces
     * them, and both close callbacks empty them.
     */
    private Map<String,Object> extendedParameter = new HashMap<>();
    private boolean skip;
    private String adNetworkPlatformName;
    /**
     * The reward name and amount are passed to every request slot built in loadAd.
     */
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_VALUE = 1;
    /**
     * Static audio settings that are read into every request slot.
     */
    private static boolean muted = false;
    private static float volume = 0.5f;

    /**
     * The second null check inside the lock stops two threads that both saw null outside it from
     * each creating an instance.
     */
    public static RewardVideoAdCache getInstance(){
        if(instance == null){
            synchronized (RewardVideoAdCache.class){
                if(instance == null){
                    instance = new RewardVideoAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Prints the current unit id, platform, child unit id and ECPM between separator lines at
     * error level, so each load timing appears next to the ad it belongs to.
     */
    private void myLog(String log) {
        Log.e(TAG, "==================================================");
        Log.e(TAG, "广告类型 : 激励视频");
        Log.e(TAG, "广告位ID : " + adUnitId);
        Log.e(TAG, "广告平台 : " + adNetworkPlatformName);
        Log.e(TAG, "广告平台广告位ID : " + adNetworkRitId);
        Log.e(TAG, "ECPN : " + preEcpm);
        Log.e(TAG, "log : " + log);
        Log.e(TAG, "==================================================");
    }

    /**
     * Both close callbacks set the listener back to null, so it must be set again before each
     * show. Every callback checks for null before forwarding, so an unset listener only skips
     * notifications.
     */
    public void setListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }


    /**
     * Stays null until start runs with both switches on and finds a non-empty unit id.
     */
    public RewardVideoAd getRewardVideoAd(){
        return rewardVideoAd;
    }

    public boolean isReward() {
        return reward;
    }

    /**
     * Stays true from a successful load or cache callback until the next loadAd or a load failure.
     */
    public boolean isCache() {
        return cache;
    }


    /**
     * When either switch is off, this only logs. Each call that passes both checks and finds a
     * unit id creates a new implementation, and that starts a new load.
     */
    public void start(Context context){
        AppLogUtils.log(TAG,"start");

        AppLogUtils.log(TAG,"广告:" + AppData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO));
        AppLogUtils.log(TAG,"预加载:" + AppData.getInstance().getAdPreloadingEnabled(AdType.REWARDED_VIDEO));

        if(AppData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO) && AppData.getInstance().getAdPreloadingEnabled(AdType.REWARDED_VIDEO)){
            this.context = context;
            // If the lookup gives a null or empty id, no implementation is built and rewardVideoAd
            // keeps its previous value.
            adUnitId = AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO,"缓冲");
            if(!StringUtils.isNull(adUnitId)) {
                // Constructing the implementation starts the first load right away, or once the
                // mediation config has loaded.
                this.rewardVideoAd = new RewardVideoAdImpl();
            }

        }else{
            AppLogUtils.log(TAG,"广告未开启，或者预加载未开启");
        }
    }

    /**
     * A non-static inner class, so its callbacks work directly on the outer singleton's fields.
     */
    public class RewardVideoAdImpl implements RewardVideoAd{

        /**
         * Replaced on every loadAd. show and isReady always act on the most recently created ad
         * object.
         */
        private GMRewardAd gmRewardAd;

        /**
         * Registered only when the SDK config is not yet loaded. When the SDK runs it, the first
         * load starts.
         */
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG,"配置加载成功");
                loadAd();
            }
        };

        public RewardVideoAdImpl(){
            // Loads at once if the mediation config is already available. Otherwise the config
            // callback is registered with the SDK, which runs it once the config has loaded.
            if(GMMediationAdSdk.configLoadSuccess()){
                loadAd();
            }else{
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        /**
         * Builds the map sent to the tracker. Optional keys are added only when their value is not
         * null or empty, and the extended parameters go in last, so a key such as category in them
         * overrides the fixed one. Example: category ad_show, unit u1, no child id, ECPM 12.5 and
         * no platform give {category: ad_show, ad_type: reward_video, group_ad_unit_id: u1,
         * pre_ecpm: 12.5} plus any extended entries.
         */
        private Map<String,Object> getBaseEvent(String categoryEvent){
            Map<String,Object> event = new HashMap<>();
            event.put("category", categoryEvent);
            event.put("ad_type", AD_TYPE);
            if(!StringUtils.isNull(adUnitId)) {
                event.put("group_ad_unit_id", adUnitId);
            }
            if(!StringUtils.isNull(adNetworkRitId)) {
                event.put("child_ad_unit_id", adNetworkRitId);
            }

            if(!StringUtils.isNull(preEcpm)){
                event.put("pre_ecpm",preEcpm);
            }

            if(!StringUtils.isNull(adNetworkPlatformName)){
                event.put("ad_platform",adNetworkPlatformName);
            }

            event.putAll(extendedParameter);
            return event;
        }


        /**
         * Replaces the earlier parameters rather than adding to them. Passing null just clears
         * them.
         */
        @Override
        public void setExtendedParameter(Map<String, Object> extendedParameterMap) {
            extendedParameter.clear();
            if(extendedParameterMap != null) {
                extendedParameter.putAll(extendedParameterMap);
            }
        }

        /**
         * Runs once from the constructor or config callback, then again after every close or
         * failed load. Each run builds a fresh ad object, listeners and slot.
         */
        private void loadAd(){

            // Clearing both flags first means callers never see the previous ad's reward or cache
            // state while the new load is running.
            reward = false;
            cache = false;

            gmRewardAd = new GMRewardAd((Activity) context, adUnitId);

            AppLogUtils.log(TAG,"loadAd");

            // The ad_load event carries whatever ECPM details are left from the previous ad,
            // because they are not cleared here.
            if(EventTrackSdk.getInstance().isEnabled()) {
                Map<String, Object> mapAdLoad = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(mapAdLoad);
            }

            String userID = AppData.getInstance().getAndroidId();


            //初始化激励视频广告
            gmRewardAd = new GMRewardAd((Activity) context, adUnitId);
            //创建激励视频广告请求参数AdSlot

            String goMoreExtraJson = null;
            // If building the JSON throws, goMoreExtraJson stays null and the custom data below is
            // left empty.
            try {
                JSONObject gromoreExtraJsonObject = new JSONObject();
                gromoreExtraJsonObject.put("android_id", SystemUtils.getInstance().getAndroidId());
                gromoreExtraJsonObject.put("user_id", userID);
                goMoreExtraJson = gromoreExtraJsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The same JSON string is stored under four keys, and the map stays empty when the
            // JSON could not be built.
            Map<String,String> customData = new HashMap<String, String>();
            if(goMoreExtraJson != null){
                customData.put("pangle",goMoreExtraJson);
                customData.put("gdt",goMoreExtraJson);
                customData.put("ks",goMoreExtraJson);
                customData.put("gromoreExtra",goMoreExtraJson);
            }

            // Reward name, amount, user id, mute and volume come from the constants and static
            // fields above. Bid notification and surface-view playback are switched on for every
            // request.
            GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                    .setRewardName(REWARD_NAME) //奖励的名称
                    .setRewardAmount(REWARD_VALUE)   //奖励的数量
                    .setCustomData(customData)
                    .setUserID(userID)
                    .setOrientation(2)  //设置视频方向
                    .setMuted(muted)
                    .setVolume(volume)
                    .setUseSurfaceView(true)
                    .setExtraObject("ex1", "v1")
                    .setBidNotify(true)
                    .build();


            //GM 激励视频监听
            gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {

                // The show ECPM overwrites the load-time values before the ad_show event is built,
                // so that event and every later one report the network that actually served the
                // ad.
                @Override
                public void onRewardedAdShow() {

                    AppLogUtils.log(TAG,"onRewardedAdShow");

                    //激励视频展示回调
                    GMAdEcpmInfo ecmpInfo = gmRewardAd.getShowEcpm();
                    if (ecmpInfo != null) {
                        adNetworkRitId = ecmpInfo.getAdNetworkRitId();
                        preEcpm = ecmpInfo.getPreEcpm();
                        adNetworkPlatformName = ecmpInfo.getAdNetworkPlatformName();
                    }

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onShow();
                    }
                }

                // A failed show is only tracked. The listener is not notified here, and no reload
                // is scheduled.
                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    //激励视频广告展示失败回调
                    AppLogUtils.log(TAG,"onRewardedAdShowFail");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_show_fail");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                @Override
                public void onRewardClick() {
                    //激励视频广告点击回调
                    AppLogUtils.log(TAG,"onRewardClick");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onClick();
                    }
                }

                // The listener gets onClose before it is dropped, so it can still react to this
                // close.
                @Override
                public void onRewardedAdClosed() {
                    //激励视频广告关闭回调
                    AppLogUtils.log(TAG,"onRewardedAdClosed");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onClose();
                    }

                    // Clearing now keeps this show's parameters and listener out of the next ad's
                    // events and callbacks.
                    extendedParameter.clear();
                    listener = null;

                    myLog("开始加载下一个广告");

                    //加载下一个广告
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //等待在加载
                            try {
                                // The wait uses the configured preloading interval and runs on a
                                // new background thread, so the callback thread is not blocked. An
                                // interrupt ends the wait early, and the load then goes ahead.
                                // loadAd is then posted to the main thread.
                                Thread.sleep(AppData.getInstance().getAdPreloadingIntervals(AdType.REWARDED_VIDEO));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            });
                        }
                    }).start();
                }

                // Tracks playback reaching the end and forwards it. The reward flag is set
                // separately, in onRewardVerify.
                @Override
                public void onVideoComplete() {

                    //激励视频广告播放完成回调
                    AppLogUtils.log(TAG,"onVideoComplete");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {

                    //激励视频广告播放失败回调
                    AppLogUtils.log(TAG,"onVideoError");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onVideoError();
                    }
                }

                // listener.onReward runs before reward is set to true, so a listener that calls
                // isReward inside onReward still gets false.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                    //激励视频广告验证奖励回调
                    AppLogUtils.log(TAG,"onRewardVerify");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_reward_verify");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onReward();
                    }

                    reward = true;
                }


                // Sets skip to true before forwarding to the listener.
                @Override
                public void onSkippedVideo() {

                    //激励视频广告跳过回调
                    AppLogUtils.log(TAG,"onSkippedVideo");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(map);
                    }

                    skip = true;

                    if(listener != null) {
                        listener.onSkip();
                    }
                }
            });

            //GM 再看一次监听
            gmRewardAd.setRewardPlayAgainListener(new GMRewardedAdListener() {
                // Play-again playback updates the ECPM details in the same way as the first show,
                // so its events carry the serving network too.
                @Override
                public void onRewardedAdShow() {

                    //激励视频展示回调
                    AppLogUtils.log(TAG,"onRewardedAdShow");

                    GMAdEcpmInfo ecmpInfo = gmRewardAd.getShowEcpm();
                    if (ecmpInfo != null) {
                        adNetworkRitId = ecmpInfo.getAdNetworkRitId();
                        preEcpm = ecmpInfo.getPreEcpm();
                        adNetworkPlatformName = ecmpInfo.getAdNetworkPlatformName();
                    }

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {

                    //激励视频广告展示失败回调
                    AppLogUtils.log(TAG,"onRewardedAdShowFail");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_show_fail");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onRewardClick() {

                    //激励视频广告点击回调
                    AppLogUtils.log(TAG,"onRewardClick");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                // Unlike the main close callback, this one clears the parameters before notifying
                // the listener. It also reloads at once on the callback's own thread, without
                // waiting for the preloading interval.
                @Override
                public void onRewardedAdClosed() {
                    //激励视频广告关闭回调
                    AppLogUtils.log(TAG,"onRewardedAdClosed");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(map);
                    }

                    extendedParameter.clear();

                    if(listener != null) {
                        listener.onClose();
                    }
                    listener = null;

                    loadAd();
                }

                @Override
                public void onVideoComplete() {

                    //激励视频广告播放完成回调
                    AppLogUtils.log(TAG,"onVideoComplete");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                @Override
                public void onVideoError() {

                    //激励视频广告播放失败回调
                    AppLogUtils.log(TAG,"onVideoError");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onVideoError();
                    }
                }

                // Uses the same order as the main listener: the listener is notified first, then
                // reward becomes true.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                    //激励视频广告验证奖励回调
                    AppLogUtils.log(TAG,"onRewardVerify");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_reward_verify");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null) {
                        listener.onReward();
                    }

                    reward = true;
                }

                @Override
                public void onSkippedVideo() {

                    //激励视频广告跳过回调
                    AppLogUtils.log(TAG,"onSkippedVideo");

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(map);
                    }

                    skip = true;

                    if(listener != null) {
                        listener.onSkip();
                    }
                }
            });

            // Captured before the request. Every load callback logs the milliseconds that have
            // passed since this time.
            long nowTime = System.currentTimeMillis();

            //加载广告
            gmRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
                // Each failure schedules another attempt, and nothing limits how many times it
                // retries.
                @Override
                public void onRewardVideoLoadFail(final AdError loadAdError) {

                    cache = false;

                    //广告加载失败
                    AppLogUtils.log(TAG, String.format("onRewardVideoLoadFail : code:%d  message:%s", loadAdError.code, loadAdError.message));

                    // Example: a request at 1000 ms and a failure at 1850 ms log a time of 850.
                    long time = System.currentTimeMillis() - nowTime;

                    myLog("加载失败 用时:" + time);

                    // The SDK's error code and message are added to the base event, so failures
                    // can be grouped by cause.
                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_load_fail");
                        map.put("ad_error_message",loadAdError.message);
                        map.put("ad_error_code",loadAdError.code);
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null){
                        listener.onLoadFail();
                    }

                    //加载下一个广告
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //等待在加载
                            try {
                                // Failed loads wait a fixed 5000 ms instead of the configured
                                // preloading interval, then post loadAd to the main thread.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            });
                        }
                    }).start();
                }

                // The ad is usable at this point. cache becomes true now and stays true when the
                // video file callback comes later.
                @Override
                public void onRewardVideoAdLoad() {
                    //广告加载完成
                    AppLogUtils.log(TAG,"onRewardVideoAdLoad");

                    cache = true;

                    long time = System.currentTimeMillis() - nowTime;

                    myLog("加载成功 用时:" + time);

                    // The best ECPM fills the details before ad_load_succ is built, so that event
                    // names the winning network and its ECPM.
                    GMAdEcpmInfo ecpm = gmRewardAd.getBestEcpm();
                    if(ecpm != null){
                        adNetworkPlatformName = ecpm.getAdNetworkPlatformName();
                        adNetworkRitId = ecpm.getAdNetworkRitId();
                        preEcpm = ecpm.getPreEcpm();
                    }

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_load_succ");
                        EventTrackSdk.getInstance().track(map);
                    }

                    if(listener != null){
                        listener.onLoadSucc();
                    }
                }


                // cache is set to true here as well, so it becomes true whichever of the two
                // callbacks arrives first.
                @Override
                public void onRewardVideoCached() {
                    //广告视频文件下载成功
                    AppLogUtils.log(TAG,"onRewardVideoCached");

                    cache = true;

                    if(EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_cache");
                        EventTrackSdk.getInstance().track(map);
                    }


                    // The elapsed time is measured from the request, not from the load callback.
                    long time = System.currentTimeMillis() - nowTime;

                    myLog("缓冲成功 用时:" + time);

                    if(listener != null){
                        listener.onCache();
                    }
                }

            });
        }

        @Override

        public boolean isReady(){
            // Returns false while gmRewardAd is still null (before the first loadAd); after that
            // it returns the SDK's own readiness.
            return gmRewardAd != null && gmRewardAd.isReady();
        }

        @Override
        public void show(Context context) {
            AppLogUtils.log(TAG,"show");
            // The context is cast to Activity. If loadAd has never run, gmRewardAd is null here, a
            // case isReady reports as false.
            gmRewardAd.showRewardAd((Activity) context);
        }

        @Override
        public boolean isReward() {
            return reward;
        }
    }
}
