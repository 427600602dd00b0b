/*
 * Wraps a mediation SDK splash ad behind the app's SplashAd interface. Construction starts loadAd,
 * either at once or after the SDK's settings config arrives. loadAd builds the slot, attaches the
 * show and load callbacks and starts the request. Each load and show callback logs, sends an event
 * from getBaseEvent to EventTrackSdk when tracking is enabled, and then calls the optional
 * SplashAdListener. The ecpm fields are shared by all callbacks: they start null, are filled from
 * the best ecpm on load success and from the shown ecpm on show. Later events therefore carry the
 * child unit, price and platform. show needs a loaded ad, so callers check isReady first.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class SplashAdImpl implements SplashAd {
  private static final String TAG = "SplashAdImpl";
  private static final String AD_TYPE = "splash";
  private Context context;
  private String adUnitId;
  private int width;
  private int height;
  int timeOut;
  GMSplashAd gmSplashAd;
  SplashAdListener listener;
  /**
   * These three fields start null and are filled from the SDK's ecpm info on load success and
   * again on show. While one is still empty, getBaseEvent leaves its key out.
   */
  String preEcpm;
  String adNetworkRitId;
  String adNetworkPlatformName;

  /**
   * This callback is registered only when the config was not yet loaded at construction. Its
   * configLoad starts the load the constructor had to defer.
   */
  private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
    @Override
    public void configLoad() {
      AppLogUtils.log(TAG, "配置加载成功");
      loadAd();
    }
  };

  /**
   * context must be an Activity, because loadAd casts it. width and height become the slot's image
   * size, and timeOut is both the load timeout and the time_out field of ad_load_timeout events.
   * listener may be null; every callback checks it before use.
   */
  public SplashAdImpl(Context context, String adUnitId, int width, int height, int timeOut,
      SplashAdListener listener) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.width = width;
    this.height = height;
    this.listener = listener;
    this.timeOut = timeOut;
    // Either branch ends in loadAd(): at once, or from the config callback once the SDK has
    // loaded its config.
    if (GMMediationAdSdk.configLoadSuccess()) {
      loadAd();
    } else {
      GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
    }
  }

  /**
   * Builds a new mutable map for each event, so callers can add error fields without changing
   * other events. category and ad_type are always present, and each other key is added only when
   * StringUtils.isNull rejects its value. For example, ad_load is tracked before any ecpm is known
   * and carries only category, ad_type and group_ad_unit_id.
   */
  final Map<String, Object> getBaseEvent(String category) {
    Map<String, Object> baseEvent = new HashMap<>();
    baseEvent.put("category", category);
    baseEvent.put("ad_type", AD_TYPE);
    if (!StringUtils.isNull(adUnitId)) {
      baseEvent.put("group_ad_unit_id", adUnitId);
    }
    if (!StringUtils.isNull(adNetworkRitId)) {
      baseEvent.put("child_ad_unit_id", adNetworkRitId);
    }
    if (!StringUtils.isNull(preEcpm)) {
      baseEvent.put("pre_ecpm", preEcpm);
    }
    if (!StringUtils.isNull(adNetworkPlatformName)) {
      baseEvent.put("ad_platform", adNetworkPlatformName);
    }
    return baseEvent;
  }

  /**
   * ad_load is tracked before the request starts, so it comes before every outcome event. Each
   * call stores a new GMSplashAd in gmSplashAd. The callbacks read that field for ecpm info, so
   * they query the latest instance.
   */
  private void loadAd() {
    AppLogUtils.log(TAG, "loadAd");
    if (EventTrackSdk.getInstance().isEnabled()) {
      Map<String, Object> baseEvent = getBaseEvent("ad_load");
      EventTrackSdk.getInstance().track(baseEvent);
    }
    PangleNetworkRequestInfo pangleNetworkRequestInfo =
        new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_RIT_ID");
    GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
        .setImageAdSize(width, height)
        .setTimeOut(timeOut)
        .setBidNotify(true)
        .setSplashShakeButton(true)
        .build();
    // The cast throws ClassCastException unless the constructor's context is an Activity.
    gmSplashAd = new GMSplashAd((Activity) context, adUnitId);
    gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
      @Override
      public void onAdClicked() {
        AppLogUtils.log(TAG, "onAdClicked");
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_click");
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onClick();
        }
      }

      @Override
      public void onAdShow() {
        AppLogUtils.log(TAG, "onAdShow");
        // The shown ad's values overwrite the load-time ecpm fields before ad_show is built, so
        // this event and the later click, skip and close events report them. If getShowEcpm
        // returns null, the values recorded at load stay.
        GMAdEcpmInfo showEcpm = gmSplashAd.getShowEcpm();
        if (showEcpm != null) {
          preEcpm = showEcpm.getPreEcpm();
          adNetworkRitId = showEcpm.getAdNetworkRitId();
          adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
        }
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_show");
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onShow();
        }
      }

      @Override
      public void onAdShowFail(AdError adError) {
        AppLogUtils.log(TAG, String.format("onAdShowFail code : %d  message : %s", adError.code,
            adError.message));
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_show_fail");
          // The error fields are added after getBaseEvent, so only this event carries them.
          baseEvent.put("ad_error_message", adError.message);
          baseEvent.put("ad_error_code", adError.code);
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onShowFail();
        }
      }


      @Override
      public void onAdSkip() {
        AppLogUtils.log(TAG, "onAdSkip");
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_skip");
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onSkip();
        }
      }

      @Override
      public void onAdDismiss() {
        AppLogUtils.log(TAG, "onAdDismiss");
        if (EventTrackSdk.getInstance().isEnabled()) {
          // Dismiss is tracked as "ad_close" and reported to the listener as onClose.
          Map<String, Object> baseEvent = getBaseEvent("ad_close");
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onClose();
        }
      }
    });
    // The min-window callbacks are only logged and never reach the listener or the event tracker.
    gmSplashAd.setMinWindowListener(new GMSplashMinWindowListener() {
      @Override
      public void onMinWindowStart() {
        AppLogUtils.log(TAG, "onMinWindowStart");
      }

      @Override
      public void onMinWindowPlayFinish() {
        AppLogUtils.log(TAG, "onMinWindowPlayFinish");
      }
    });
    // Failure and timeout add their own fields to the event. Success records the best ecpm first.
    gmSplashAd.loadAd(adSlot, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
      @Override
      public void onSplashAdLoadFail(AdError adError) {
        AppLogUtils.log(TAG, "onSplashAdLoadFail:" + adError.toString());
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_load_fail");
          baseEvent.put("ad_error_code", adError.code);
          baseEvent.put("ad_error_message", adError.message);
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onLoadFail();
        }
      }

      @Override
      public void onSplashAdLoadSuccess() {
        AppLogUtils.log(TAG, "onSplashAdLoadSuccess");
        // The best ecpm is read before tracking, so ad_load_succ and the calls that follow carry
        // child_ad_unit_id, pre_ecpm and ad_platform. If getBestEcpm returns null, those fields
        // keep their earlier values, which are null on a first load.
        GMAdEcpmInfo bestEcpm = gmSplashAd.getBestEcpm();
        if (bestEcpm != null) {
          preEcpm = bestEcpm.getPreEcpm();
          adNetworkRitId = bestEcpm.getAdNetworkRitId();
          adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
        }
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_load_succ");
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onLoadSucc();
        }
      }

      @Override
      public void onAdLoadTimeout() {
        AppLogUtils.log(TAG, "onAdLoadTimeout");
        if (EventTrackSdk.getInstance().isEnabled()) {
          Map<String, Object> baseEvent = getBaseEvent("ad_load_timeout");
          // Adds the timeOut given to the constructor, the same value set on the slot.
          baseEvent.put("time_out", timeOut);
          EventTrackSdk.getInstance().track(baseEvent);
        }
        if (listener != null) {
          listener.onTimeout();
        }
      }
    });
  }

  @Override
  public void show(ViewGroup parent) {
    // gmSplashAd is set through loadAd, so it is null until the mediation config has loaded;
    // callers check isReady() first.
    gmSplashAd.showAd(parent);
  }


  @Override
  public boolean isReady() {
    // The null check covers the time before loadAd has run, while the config callback is still
    // pending.
    return gmSplashAd != null && gmSplashAd.isReady();
  }
}
