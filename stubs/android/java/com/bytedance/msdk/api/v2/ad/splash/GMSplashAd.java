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
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {

    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private GMSplashMinWindowListener minWindowListener;
    private volatile boolean loaded;
    private volatile boolean ready;
    private volatile boolean shown;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void setMinWindowListener(GMSplashMinWindowListener listener) {
        this.minWindowListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo,
            final GMSplashAdLoadCallback callback) {
        loaded = false;
        ready = false;
        shown = false;
        final AdError error = StubSupport.checkLoad(adUnitId);
        if (error != null) {
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSplashAdLoadFail(error);
                    }
                }
            });
            return;
        }
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                ready = true;
                if (callback != null) {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The best bid once a load has succeeded, else null. */
    public GMAdEcpmInfo getBestEcpm() {
        return loaded ? StubSupport.ecpmFor(adUnitId) : null;
    }

    /** The shown ad's bid once showAd has shown it, else null. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown ? StubSupport.ecpmFor(adUnitId) : null;
    }

    public void showAd(ViewGroup container) {
        final GMSplashAdListener l = listener;
        if (!ready || container == null) {
            final AdError error = StubSupport.notReady();
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onAdShowFail(error);
                    }
                }
            });
            return;
        }
        ready = false;
        shown = true;
        TextView adView = new TextView(container.getContext());
        adView.setText("AD");
        container.addView(adView);
        if (l == null) {
            return;
        }
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                l.onAdDismiss();
            }
        });
    }
}
