/*
 * Wraps a mediation SDK native ad behind the app's NativeAd interface. It loads one express ad for
 * a unit id, passes load, show and click outcomes to an optional NativeAdListener, and reports
 * each lifecycle step to EventTrackSdk when tracking is enabled. The constructor either runs
 * loadAd at once or defers it to the config callback. When a load succeeds, loadAd stores the ad
 * and attaches video, dislike and ad listeners to it. The ecpm-related fields are state shared by
 * all callbacks and read by getBaseEvent, so each event carries whatever the last load or show
 * recorded. Callers check isReady and then call render with a container.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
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
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.listener.NativeAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdImpl implements NativeAd {

    private static final String TAG = "NativeAdImpl";
    private static final String AD_TYPE = "native";

    private Context context;
    private String adUnitId;
    private NativeAdListener listener;
    private GMNativeAd gmNativeAd;
    /**
     * Requested ad size in pixels. loadAd logs both dimensions in px and dp and passes the dp
     * values as the image ad size.
     */
    private int width, height;  // px
    /**
     * These three fields start null. A successful load sets them from getBestEcpm, and each show
     * overwrites them from getShowEcpm. Events sent before a load omit them; later events carry
     * the values from the latest load or show.
     */
    private String preEcpm;
    private String adNetworkPlatformName;
    private String adNetworkRitId;


    /**
     * Builds the common event map. category and ad_type are always present. Each optional key is
     * added only when StringUtils.isNull rejects its value. For example, the ad_load event sent
     * before any response holds at most category, ad_type and group_ad_unit_id. After a load with
     * ecpm info, pre_ecpm, child_ad_unit_id and ad_platform are added as well.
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

    /**
     * Loading starts here in the constructor, or once the mediation config has loaded; there is
     * no separate load call. The listener may be null, in which case only tracking and logging
     * happen.
     */
    public NativeAdImpl(Context context, String adUnitId, int width, int height, NativeAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.width = width;
        this.height = height;

        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            // The SDK runs the callback, and so loadAd, once its config has loaded. The field is
            // already set here because instance initializers run before the constructor body,
            // even though it is declared below.
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }


    /**
     * Kept as a field so one instance is handed to registerConfigCallback. Each configLoad call
     * starts another loadAd on this object.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };

    private void loadAd() {
        AppLogUtils.log(TAG, "loadAd");
        // This tracking runs before any ecpm data exists, so ad_load never carries the child unit
        // id, pre_ecpm or platform on a first load.
        if(EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> event = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(event);
        }

        AppLogUtils.log(TAG, String.format("width px: %d", width));
        AppLogUtils.log(TAG, String.format("height px : %d", height));
        AppLogUtils.log(TAG, String.format("width dp: %d", UIUtils.px2dip(context, width)));
        AppLogUtils.log(TAG, String.format("height dp : %d", UIUtils.px2dip(context, height)));


        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(context, adUnitId);

        // 广点通广告 logo 位置参数设置
        FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(
                UIUtils.dip2px(context, 40),
                UIUtils.dip2px(context, 13),
                Gravity.TOP | Gravity.RIGHT
        );
        GMAdSlotGDTOption.Builder gmAdSlotGDTOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(layoutParams);

        // The ad count of 1 matches onAdLoaded, which reads only the first list element. The pixel
        // fields go through px2dip because the image size is given in dp.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                // 百度广告样式参数设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                // 广点通广告样式参数设置
                .setGMAdSlotGDTOption(gmAdSlotGDTOptionBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(UIUtils.px2dip(context, width), UIUtils.px2dip(context, height))    //单位dp
                .setAdCount(1)
                .build();

        unifiedNativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                AppLogUtils.log(TAG, "onLoaded");
                // A null list reports onLoadFail to the listener but sends no ad_load_fail event.
                // A non-null empty list tracks nothing, leaves gmNativeAd null and calls no
                // listener method.
                if (list != null) {
                    AppLogUtils.log(TAG, "onLoaded :" + list.size());
                    if (list.size() > 0) {
                        gmNativeAd = list.get(0);

                        // The best ecpm is read before ad_load_succ is tracked, so that event
                        // already includes pre_ecpm, the child unit id and the platform when the
                        // SDK supplies them.
                        GMAdEcpmInfo bestEcpm = gmNativeAd.getBestEcpm();
                        if (null != bestEcpm) {
                            preEcpm = bestEcpm.getPreEcpm();
                            adNetworkRitId = bestEcpm.getAdNetworkRitId();
                            adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                        }
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("ad_load_succ");
                            EventTrackSdk.getInstance().track(event);
                        }

                        // The video callbacks only log and track. None of them reaches the
                        // NativeAdListener. The error callback adds the SDK's code and message to
                        // its event.
                        gmNativeAd.setVideoListener(new GMVideoListener() {
                            @Override
                            public void onVideoStart() {
                                AppLogUtils.log(TAG, "onVideoStart");
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_video_start");
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }

                            @Override
                            public void onVideoPause() {
                                AppLogUtils.log(TAG, "onVideoPause");
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_video_pause");
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }

                            @Override
                            public void onVideoResume() {
                                AppLogUtils.log(TAG, "onVideoResume");
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_video_resume");
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }

                            @Override
                            public void onVideoCompleted() {
                                AppLogUtils.log(TAG, "onVideoCompleted");
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_video_completed");
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                AppLogUtils.log(TAG, "onVideoError" + adError.toString());
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_video_error");
                                    event.put("ad_error_message", adError.message);
                                    event.put("ad_error_code", adError.code);
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }
                        });

                        // Precondition: the context passed to the constructor must be an Activity,
                        // because it is cast here as soon as a load succeeds.
                        gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                            @Override
                            public void onShow() {
                                // Like onAdShow below, this refreshes the ecpm fields from the
                                // shown ad and tracks ad_show, but it does not notify the
                                // listener.
                                GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                if (null != showEcpm) {
                                    preEcpm = showEcpm.getPreEcpm();
                                    adNetworkRitId = showEcpm.getAdNetworkRitId();
                                    adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                }
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_show");
                                    EventTrackSdk.getInstance().track(event);
                                }
                            }

                            // Selection, cancel and refuse do nothing: no tracking and no listener
                            // call.
                            @Override
                            public void onSelected(int position, String value) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });

                        gmNativeAd.setNativeAdListener(new GMNativeAdListener() {
                            @Override
                            public void onAdClick() {
                                AppLogUtils.log(TAG, "onAdClick");
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_click");
                                    EventTrackSdk.getInstance().track(event);
                                }

                                // Tracking happens first, then the optional listener is told of
                                // the click.
                                if (listener != null) {
                                    listener.onClick();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                AppLogUtils.log(TAG, "onAdShow");


                                // The show ecpm replaces the load-time values before the event is
                                // built, so ad_show and every later event report the network and
                                // unit of the shown ad.
                                GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                if (null != showEcpm) {
                                    preEcpm = showEcpm.getPreEcpm();
                                    adNetworkRitId = showEcpm.getAdNetworkRitId();
                                    adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                }
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> event = getBaseEvent("ad_show");
                                    EventTrackSdk.getInstance().track(event);
                                }

                                if (listener != null) {
                                    listener.onShow();
                                }
                            }
                        });

                        // onLoadSucc fires only after the video, dislike and ad listeners are
                        // attached, so a caller that renders right away still gets show and click
                        // callbacks.
                        if (listener != null) {
                            listener.onLoadSucc();
                        }

                    }


                } else {
                    if (listener != null) {
                        listener.onLoadFail();
                    }
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                AppLogUtils.log(TAG, String.format("onAdLoadedFail : code:%d message:%s", adError.code, adError.message));
                // Only for this code is the group unit id logged as well. For other codes, only
                // the code and message from the line above are logged.
                if (adError.code == 44406) {
                    AppLogUtils.log(TAG, "adUnitId : " + adUnitId);
                }
                // The ecpm fields are not cleared on failure, so if this instance loaded
                // successfully before, this event still carries those earlier values.
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> event = getBaseEvent("ad_load_fail");
                    event.put("ad_error_code", adError.code);
                    event.put("ad_error_message", adError.message);
                    EventTrackSdk.getInstance().track(event);
                }
                if (listener != null) {
                    listener.onLoadFail();
                }
            }
        });

    }


    @Override
    public boolean isReady() {
        // False until a load has stored an ad, and after that it is whatever the SDK's own isReady
        // reports.
        return gmNativeAd != null && gmNativeAd.isReady();
    }

    @Override
    public void render(ViewGroup parent) {
        // If no ad has loaded, the call does nothing and parent is left unchanged.
        if (gmNativeAd != null) {
            // The express view is added to fill parent before the ad's render is called. The
            // layout params are RelativeLayout ones whatever the parent type is.
            parent.addView(gmNativeAd.getExpressView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            gmNativeAd.render();
        }
    }
}
