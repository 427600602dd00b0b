/*
 * Sets up the GroMore mediation ad SDK once and hands out ad objects. buildV2Config assembles the
 * app, targeting and privacy settings, init passes them to GMMediationAdSdk.initialize, and start
 * begins the reward, native and interstitial caches. Each load method first returns null for a
 * missing context, an empty unit id, or an ad type switched off in AppData. The reward, native and
 * interstitial loaders then hand out a cached ad when one is ready, and otherwise build a new one.
 */
package com.my.app.sdk;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.my.app.BuildConfig;
import com.my.app.data.AppData;
import com.my.app.sdk.ad.InterstitialFullAdImpl;
import com.my.app.sdk.ad.NativeAdImpl;
import com.my.app.sdk.ad.RewardVideoAdImpl;
import com.my.app.sdk.ad.SplashAdImpl;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.sdk.ad.cache.NativeAdCache;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;
import com.my.sdk.ad.listener.NativeAdListener;
import com.my.sdk.ad.listener.RewardVideoAdListener;
import com.my.sdk.ad.listener.SplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class GroMoreSdk {

    private static final String TAG = "GroMoreSdk";

    private static volatile GroMoreSdk instance;

    private boolean init = false;

    public static GroMoreSdk getInstance() {
        if (instance == null) {
            synchronized (GroMoreSdk.class) {
                if (instance == null) {
                    instance = new GroMoreSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it can be called without the singleton; the result only describes settings and
     * does not start the SDK.
     */
    public static GMAdConfig buildV2Config(Context context) {

        // The value from getZbh is only logged here and is not put into the config.
        String zbh = GMMediationAdSdk.getZbh(context);
        AppLogUtils.log(TAG,"oaid : "+zbh);
        //根据uid，channel/subChannel/包名构建GMUserInfoForSegment对象。用于穿山甲广告的人群定向参数配置
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();

        // Targeting uses the Android ID as the user ID and fixed values for the rest. These are
        // channel and sub-channel "VIVO", age 999, and a value group formatted as "VIVO_VIVO".
        userInfoForSegment.setUserId(SystemUtils.getInstance().getAndroidId());
        userInfoForSegment.setGender("male");
        userInfoForSegment.setChannel("VIVO");
        userInfoForSegment.setSubChannel("VIVO");
        userInfoForSegment.setAge(999);
        String userValueGroup = String.format("%s_%s", "VIVO", "VIVO");
        userInfoForSegment.setUserValueGroup(userValueGroup);
        Map<String, String> customInfos = new HashMap<>();
        // No custom targeting entries are sent; the map is passed empty.
        userInfoForSegment.setCustomInfos(customInfos);

        String appName = ApkUtils.getInstance().getAppName();
        // Ad SDK debug mode follows the app's LOG_OUT build flag, so builds that log also run the
        // SDK in debug mode.
        boolean debug = BuildConfig.LOG_OUT;

        final GMAdConfig.Builder builder = new GMAdConfig.Builder()
                .setAppId("YOUR_GROMORE_APP_ID")
                .setAppName(appName)
                .setDebug(debug)
                .setPublisherDid(AppData.getInstance().getAndroidId())
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment);

        final GMPangleOption pangleOption = new GMPangleOption.Builder()
                .setIsPaid(false)
                .setTitleBarTheme(1)
                .setAllowShowNotify(true)
                .setAllowShowPageWhenScreenLock(true)
                .setDirectDownloadNetworkType(4, 3)
                .setIsUseTextureView(true)
                .setNeedClearTaskReset()
                .setKeywords("")
                .build();
        builder.setPangleOption(pangleOption);


        // These are the privacy answers given to the SDK: phone state may be used, and every user
        // is reported as an adult.
        final GMPrivacyConfig privacyConfig = new GMPrivacyConfig() {
            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }


            @Override
            public GMAdConstant.ADULT_STATE getAgeGroup() {
                // 是否成年
                // GMAdConstant.ADULT_STATE.AGE_ADULT 成年
                // GMAdConstant.ADULT_STATE.AGE_MINOR 未成年
                // GMAdConstant.ADULT_STATE.AGE_UNKNOWN 未知
                return GMAdConstant.ADULT_STATE.AGE_ADULT;

            }
        };


        return builder.setPrivacyConfig(privacyConfig).build();
    }


    public void init(Context context){
        // The flag is set only after initialize is called. A null config therefore leaves it
        // false, so a later call tries again, and once it is set, further calls do nothing.
        if(!init){
            //接入网盟广告sdk的初始化操作
            GMAdConfig config = buildV2Config(context);
            if (config != null) {
                GMMediationAdSdk.initialize(context,config);
                init = true;
            } else {
                AppLogUtils.log(TAG,"构建配置失败");
            }
        }
    }

    public SplashAd loadSplash(Context context, String adUnitId, int width, int height, int timeout, SplashAdListener listener){
        if(context == null){
            return null;
        }
        if(StringUtils.isNull(adUnitId)){
            return null;
        }
        if(!AppData.getInstance().getAdEnabled(AdType.SPLASH)){
            return null;
        }

        // Splash ads are not taken from a cache; each call builds a new SplashAdImpl with the
        // given size and timeout.
        SplashAd splashAd = new SplashAdImpl(context,adUnitId,width,height,timeout,listener);//开屏广告

        return splashAd;
    }


    /**
     * Starts the three caches that the reward, native and interstitial loaders check; until a
     * cache reports an ad, those loaders build new ads instead.
     */
    public void start(Context context){
        RewardVideoAdCache.getInstance().start(context);
        NativeAdCache.getInstance().start(context);
        InterstitialFullAdCache.getInstance().start(context);
    }


    public RewardVideoAd loadReward(Context context, String adUnitId, RewardVideoAdListener listener){

        if(context == null){
            return null;
        }
        if(StringUtils.isNull(adUnitId)){
            return null;
        }

        if(!AppData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO)){
            return null;
        }

        // A cached ad is returned whatever unit id was passed. The caller's listener is set on the
        // cache first, so the cached ad's callbacks reach this caller.
        if(RewardVideoAdCache.getInstance().isCache()){
            RewardVideoAdCache.getInstance().setListener(listener);
            return RewardVideoAdCache.getInstance().getRewardVideoAd();
        }

        // No cached ad is ready, so a new ad is built for the given unit id and listener.
        RewardVideoAd rewardVideoAd = new RewardVideoAdImpl(context,adUnitId,listener);

        return rewardVideoAd;
    }

    public NativeAd loadNative(Context context, String adUnitId, int width, int height, NativeAdListener listener){

        if(context == null){
            return null;
        }
        if(StringUtils.isNull(adUnitId)){
            return null;
        }

        if(!AppData.getInstance().getAdEnabled(AdType.NATIVE)){
            return null;
        }

        // A cached native ad takes the caller's listener, as a cached reward video does.
        if(NativeAdCache.getInstance().isCache()){
            NativeAdCache.getInstance().setListener(listener);
            return NativeAdCache.getInstance().getNativeAd();
        }

        NativeAd nativeAd = new NativeAdImpl(context,adUnitId,width,height,listener);
        return nativeAd;
    }

    public InterstitialFullAd loadInterstitialFull(Context context, String adUnitId, InterstitialFullAdListener listener){

        if(context == null){
            return null;
        }
        if(StringUtils.isNull(adUnitId)){
            return null;
        }

        if(!AppData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL)){
            return null;
        }

        // A cached interstitial takes the caller's listener, as a cached reward video does.
        if(InterstitialFullAdCache.getInstance().isCache()){
            InterstitialFullAdCache.getInstance().setListener(listener);
            return InterstitialFullAdCache.getInstance().getInterstitialFullAd();
        }

        InterstitialFullAd interstitialFullAd = new InterstitialFullAdImpl(context,adUnitId,listener);
        return interstitialFullAd;
    }


}
