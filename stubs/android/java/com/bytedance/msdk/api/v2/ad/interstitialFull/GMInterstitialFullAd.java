/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: an interstitial
 * full-screen ad that shows nothing. All callbacks are posted to the main looper, in order.
 *
 * loadAd: non-empty unit id (and failure switch off) -> onInterstitialFullAdLoad,
 * onInterstitialFullCached, and isReady() becomes true just before onInterstitialFullAdLoad;
 * otherwise -> onInterstitialFullLoadFail. showAd when ready -> onInterstitialFullShow,
 * onInterstitialFullClosed; the ad stops being ready at once. showAd when not ready ->
 * onInterstitialFullShowFail (code -1).
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {

    private final Activity activity;
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private volatile boolean loaded;
    private volatile boolean ready;
    private volatile boolean shown;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        loaded = false;
        ready = false;
        shown = false;
        final AdError error = StubSupport.checkLoad(adUnitId);
        if (error != null) {
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onInterstitialFullLoadFail(error);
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
                    callback.onInterstitialFullAdLoad();
                }
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInterstitialFullCached();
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

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        if (!ready) {
            final AdError error = StubSupport.notReady();
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onInterstitialFullShowFail(error);
                    }
                }
            });
            return;
        }
        ready = false;
        shown = true;
        if (l == null) {
            return;
        }
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialFullShow();
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialFullClosed();
            }
        });
    }
}
