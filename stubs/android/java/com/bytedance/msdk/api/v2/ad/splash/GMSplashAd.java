/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: a splash ad whose
 * creative is a plain TextView reading "AD". All callbacks are posted to the main looper, in order.
 *
 * loadAd: non-empty unit id (and failure switch off) -> onSplashAdLoadSuccess, and isReady()
 * becomes true just before it; otherwise -> onSplashAdLoadFail. onAdLoadTimeout never comes.
 * showAd(container) when ready adds the TextView to the container at once (synchronously), then
 * posts onAdShow, onAdDismiss; the ad stops being ready at once. showAd when not ready adds nothing
 * and posts onAdShowFail (code -1). The min-window listener is kept but never called.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StubAd;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StubAd {

    private GMSplashAdListener listener;
    private GMSplashMinWindowListener minWindowListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void setMinWindowListener(GMSplashMinWindowListener listener) {
        this.minWindowListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo,
            final GMSplashAdLoadCallback callback) {
        final AdError error = beginLoad();
        if (error != null) {
            if (callback != null) {
                StubSupport.post(() -> callback.onSplashAdLoadFail(error));
            }
            return;
        }
        StubSupport.post(() -> {
            finishLoad();
            if (callback != null) {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        final GMSplashAdListener l = listener;
        if (container == null || !beginShow()) {
            final AdError error = StubSupport.notReady();
            if (l != null) {
                StubSupport.post(() -> l.onAdShowFail(error));
            }
            return;
        }
        TextView adView = new TextView(container.getContext());
        adView.setText("AD");
        container.addView(adView);
        if (l == null) {
            return;
        }
        // onAdDismiss follows onAdShow at once, and onAdClicked and onAdSkip never come; the real
        // SDK sends the dismiss when the splash countdown ends or the user skips.
        StubSupport.post(l::onAdShow);
        StubSupport.post(l::onAdDismiss);
    }
}
