/*
 * Keeps one preloaded mediation native express ad ready for later display. start checks the app's
 * native ad and preloading switches, works out the ad unit and width, and creates a NativeAdImpl.
 * That object loads at once, or after the mediation config arrives. A successful load stores the
 * first ad in the shared gmNativeAd, sets cache, and records ecpm details. It also wires video,
 * dislike and interaction callbacks that send tracking events and forward to the listener. render
 * puts the ad's view into a container, clears cache, and schedules the next load after the
 * configured preloading interval, so the cycle repeats.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.my.app.data.AppData;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.listener.NativeAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdCache {
    private static final String TAG = "NativeAdCache";
    private static final String AD_TYPE = "native";
    private Context context;
    private int width;
    private int height;
    private String adUnitId;
    /**
     * Set once by the synchronized getInstance; volatile makes the created instance visible to any
     * thread that reads the field.
     */
    private static volatile NativeAdCache instance;
    private GMNativeAd gmNativeAd;
    private NativeAd nativeAd;
    private NativeAdListener listener;
    /**
     * Reports only whether a load has succeeded since the last render; it does not consult the
     * SDK, so callers wanting the SDK's own readiness use NativeAd.isReady.
     */
    private boolean cache;
    /**
     * This field and the two below are first filled from the best ecpm on load, then overwritten
     * from the shown ecpm on show. getBaseEvent and myLog read them, so they keep the previous
     * ad's values until a new load returns ecpm info.
     */
    private String preEcpm;
    private String adNetworkRitId;
    private String adNetworkPlatformName;
    public static synchronized NativeAdCache getInstance(){
        if(instance==null){
            instance = new NativeAdCache();
        }
        return instance;
    }

    /**
     * Writes a framed block at error level so it stands out in the log. Ecpm fields that have not
     * been set yet print as null.
     */
    private void myLog(String log){
        Log.e(TAG, "==================================================");
        Log.e(TAG, "广告类型 : 激励视频");
        Log.e(TAG, "广告位ID : " + adUnitId);
        Log.e(TAG, "广告平台 : " + adNetworkPlatformName);
        Log.e(TAG, "广告平台广告位ID : " + adNetworkRitId);
        Log.e(TAG, "ECPN : " + preEcpm);
        Log.e(TAG, "log : " + log);
        Log.e(TAG, "==================================================");
    }


    public boolean isCache() {
        return cache;
    }

    public NativeAd getNativeAd(){
        return this.nativeAd;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing beyond logging unless both the native ad switch and its preloading switch are
     * on in AppData. The context kept here must be an Activity, because the load callback casts it
     * when setting the dislike callback.
     */
    public void start(Context context){
        AppLogUtils.log(TAG, "start");
        AppLogUtils.log(TAG, "广告:"+AppData.getInstance().getAdEnabled(AdType.NATIVE));
        AppLogUtils.log(TAG, "预加载:"+AppData.getInstance().getAdPreloadingEnabled(AdType.NATIVE));
        if(AppData.getInstance().getAdEnabled(AdType.NATIVE)
                &&AppData.getInstance().getAdPreloadingEnabled(AdType.NATIVE)){
            this.context = context;
            adUnitId = AdUnitIdUtils.getInstance().getAdUnitId(AdType.NATIVE, "缓冲");
            // Template width is the screen width less 10 dp. For example, on a 1080 px wide screen
            // where 10 dp is 30 px, width is 1050 px; it is converted to dp when the slot is
            // built.
            width = UIUtils.getScreenWidth(context)-UIUtils.dip2px(context, 10);
            // Zero is passed on as the requested image height.
            height = 0;
            AppLogUtils.log(TAG, "adUnitId:"+adUnitId);
            AppLogUtils.log(TAG, "width:"+width);
            AppLogUtils.log(TAG, "height:"+height);

            // With no ad unit id, nativeAd keeps its old value (null on the first call) and no
            // load starts. Each call that has an id builds a new NativeAdImpl, which starts its
            // own load and replaces nativeAd.
            if(!StringUtils.isNull(adUnitId)) {
                nativeAd = new NativeAdImpl();
            }
        }else{
            AppLogUtils.log(TAG, "广告未开启，或者预加载未开启");
        }
    }

    /**
     * Creating an instance starts a load at once, or registers the config callback, which loads
     * once the mediation config has loaded; both constructor branches end in loadAd.
     */
    public class NativeAdImpl implements NativeAd{


        public NativeAdImpl() {
            // If the mediation config has not loaded yet, the load waits for the callback below.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd();
            } else {
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        /**
         * Builds the common tracking payload. Optional keys are added only when set, so events
         * sent before any ecpm info arrives carry just the category, ad type and unit id.
         */
        private Map<String,Object> getBaseEvent(String category){
            Map<String,Object> map = new HashMap<>();
            map.put("category", category);
            map.put("ad_type", AD_TYPE);

            if(!StringUtils.isNull(adUnitId)){
                map.put("group_ad_unit_id",adUnitId);
            }
            if(!StringUtils.isNull(adNetworkRitId)){
                map.put("child_ad_unit_id", adNetworkRitId);
            }
            if(!StringUtils.isNull(preEcpm)){
                map.put("pre_ecpm", preEcpm);
            }
            if(!StringUtils.isNull(adNetworkPlatformName)){
                map.put("ad_platform", adNetworkPlatformName);
            }
            return map;
        }



        /**
         * Field initializers run before the constructor body, so this callback already exists when
         * the constructor registers it.
         */
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG,"配置加载成功");
                loadAd();
            }
        };

        @Override
        public boolean isReady() {
            // Null until the first successful load of any NativeAdImpl, since gmNativeAd lives on
            // the outer class.
            return gmNativeAd!=null&&gmNativeAd.isReady();
        }

        @Override
        public void render(final ViewGroup viewGroup) {
            // With no loaded ad, render leaves the container untouched and schedules no reload.
            if(gmNativeAd!=null) {
                // Marks the ad as consumed; cache becomes true again only when the reload below
                // succeeds.
                cache = false;
                final View view = gmNativeAd.getExpressView();
                // Existing children are removed first, so the container ends up holding only this
                // ad's view.
                viewGroup.removeAllViews();
                viewGroup.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The express view is attached before the SDK render call. The post below logs the
                // view's size only after layout has run.
                gmNativeAd.render();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogUtils.log(TAG, "view width: " + view.getWidth() + " height:" + view.getHeight());
                    }
                });
                // The wait runs on a new thread, so the sleep does not block the UI, and loadAd is
                // then run on the main thread. If the sleep is interrupted, the stack trace is
                // printed and the load starts early.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(AppData.getInstance().getAdPreloadingIntervals(AdType.NATIVE));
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

        }

        /**
         * Each call builds a fresh GMUnifiedNativeAd and load callback. A success replaces
         * gmNativeAd and the ecpm fields, so the ad rendered later is whichever one loaded last.
         */
        private void loadAd(){
            AppLogUtils.log(TAG, "loadAd");

            // ad_load is sent before the request, so its ecpm keys still describe the previous ad,
            // if there was one.
            if(EventTrackSdk.getInstance().isEnabled()){
                Map<String,Object> baseEvent = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(baseEvent);
            }


            AppLogUtils.log(TAG,String.format("width px: %d", width));
            AppLogUtils.log(TAG,String.format("height px : %d", height));

            AppLogUtils.log(TAG,String.format("width dp: %d", UIUtils.px2dip(context,width)));
            AppLogUtils.log(TAG,String.format("height dp : %d", UIUtils.px2dip(context,height)));

            final GMUnifiedNativeAd mAdNative = new GMUnifiedNativeAd(context, adUnitId);
            // A logo box 40 by 13 dp, pinned to the top right, is passed only to the GDT option.
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context,40),UIUtils.dip2px(context, 13), Gravity.TOP | Gravity.RIGHT);
            GMAdSlotGDTOption.Builder mBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoLayoutParams);

            // One ad of style type 1 is requested, sized in dp converted from the pixel fields.
            // For example, 1050 px at a density of 3 becomes 350 dp wide, and a height of 0 stays
            // 0.
            GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(mBuilder.build())
                    .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                    .setAdStyleType(1) //模板广告需要设置期望个性化模板广告的大小,单位dp,代表宽度，高度自适应
                    .setImageAdSize(UIUtils.px2dip(context,width), UIUtils.px2dip(context,height))
                    .setAdCount(1)
                    .build();
            // Taken just before the request; both callbacks subtract it to log the load time in
            // milliseconds.
            final long loadStartTime = System.currentTimeMillis();
            mAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> ads) {
                    AppLogUtils.log(TAG, "onLoaded");

                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    myLog( "加载成功 用时:"+loadTime);

                    // A null list reports onLoadFail. A non-null but empty list reports neither
                    // success nor failure and leaves cache unchanged.
                    if(ads!=null) { //加载成功
                        AppLogUtils.log(TAG, "onLoaded 广告个数 : " + ads.size());

                        if (ads.size() > 0) {
                            // Only the first ad is used, matching the count of 1 requested in the
                            // slot.
                            gmNativeAd = ads.get(0);
                            cache = true;

                            // Ecpm info is stored before ad_load_succ is built, so that event
                            // carries the winning network, its unit id and its ecpm.
                            GMAdEcpmInfo adEcpmInfo = gmNativeAd.getBestEcpm();
                            if (null != adEcpmInfo) {
                                preEcpm = adEcpmInfo.getPreEcpm();
                                adNetworkRitId = adEcpmInfo.getAdNetworkRitId();
                                adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                            }
                            
                            if(EventTrackSdk.getInstance().isEnabled()){
                                Map<String,Object> map = getBaseEvent("ad_load_succ");
                                EventTrackSdk.getInstance().track(map);
                            }

                            // Video callbacks only send tracking events; none of them reaches the
                            // listener.
                            gmNativeAd.setVideoListener(new GMVideoListener() {
                                @Override
                                public void onVideoStart() {
                                    /**
                                     * 视频在播放时，会回调
                                     */
                                    AppLogUtils.log(TAG, "onVideoStart");
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_video_start");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoPause() {
                                    /**
                                     * 视频暂停时，会回调
                                     */
                                    AppLogUtils.log(TAG, "onVideoPause");
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_video_pause");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoResume() {
                                    /**
                                     * 视频继续播放时，会回调
                                     */
                                    AppLogUtils.log(TAG, "onVideoResume");
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_video_resume");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoCompleted() {
                                    /**
                                     * 视频完成播放时，会回调
                                     */
                                    AppLogUtils.log(TAG, "onVideoCompleted");
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_video_completed");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoError(AdError error) {
                                    /**
                                     * 视频播放出错时，会回调
                                     */
                                    AppLogUtils.log(TAG, "onVideoError"+error.toString());
                                    // The error code and message are added on top of the base
                                    // event keys.
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_video_error");
                                        map.put("ad_error_message",error.message);
                                        map.put("ad_error_code",error.code);
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }
                            });

                            // Selecting, cancelling and refusing are ignored. Only onShow
                            // refreshes the ecpm fields and sends ad_show, as onAdShow below does,
                            // so one display yields two ad_show events if both fire.
                            gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                                @Override
                                public void onSelected(int position, String value) {
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onRefuse() {

                                }

                                @Override
                                public void onShow() {

                                    GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                    if (showEcpm != null) {
                                        preEcpm = showEcpm.getPreEcpm();
                                        adNetworkRitId = showEcpm.getAdNetworkRitId();
                                        adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                    }
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_show");
                                        EventTrackSdk.getInstance().track(map);
                                    }

                                }
                            });

                            //设置原生广告与用户交互的回调监听
                            gmNativeAd.setNativeAdListener(new GMNativeAdListener() {

                                @Override
                                public void onAdShow() {
                                    AppLogUtils.log(TAG, "onAdShow");
                                    // The shown ecpm replaces the load-time values, so ad_show and
                                    // any later click are tagged with the network that was
                                    // actually displayed.
                                    GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                    if (showEcpm != null) {
                                        preEcpm = showEcpm.getPreEcpm();
                                        adNetworkRitId = showEcpm.getAdNetworkRitId();
                                        adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                    }
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_show");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                    // The listener is read when the callback fires, so a listener
                                    // set after loading still receives show and click.
                                    if (listener != null) {
                                        listener.onShow();
                                    }
                                }

                                @Override
                                public void onAdClick() {

                                    AppLogUtils.log(TAG, "onAdClick");
                                    if(EventTrackSdk.getInstance().isEnabled()){
                                        Map<String,Object> map = getBaseEvent("ad_click");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                    if (listener != null) {
                                        listener.onClick();
                                    }
                                }

                            });


                            // onLoadSucc is called only after all callbacks are attached, so the
                            // listener may render straight away.
                            if (listener != null) {
                                listener.onLoadSucc();
                            }
                        }



                    }else{ //加载失败
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                    }
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    AppLogUtils.log(TAG, String.format("onAdLoadedFail : code:%d message:%s", adError.code, adError.message));
                    // For error code 20005 the unit id is also logged; nothing else is handled
                    // differently.
                    if(adError.code == 20005){
                        AppLogUtils.log(TAG, "adUnitId:"+adUnitId);
                    }
                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    myLog( "加载失败 用时:"+loadTime);
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String,Object> map = getBaseEvent("ad_load_fail");
                        map.put("ad_error_code",adError.code);
                        map.put("ad_error_message",adError.message);
                        EventTrackSdk.getInstance().track(map);
                    }

                    // No retry starts here; the next load happens only through render or a new
                    // NativeAdImpl from start.
                    if (listener != null) {
                        listener.onLoadFail();
                    }
                }
            });
        }

    }
}
