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
import com.bytedance.msdk.api.StubAd;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StubAd {

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        final AdError error = beginLoad();
        if (error != null) {
            if (callback != null) {
                StubSupport.post(() -> callback.onInterstitialFullLoadFail(error));
            }
            return;
        }
        StubSupport.post(() -> {
            finishLoad();
            if (callback != null) {
                callback.onInterstitialFullAdLoad();
            }
        });
        if (callback != null) {
            StubSupport.post(callback::onInterstitialFullCached);
        }
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        if (!beginShow()) {
            final AdError error = StubSupport.notReady();
            if (l != null) {
                StubSupport.post(() -> l.onInterstitialFullShowFail(error));
            }
            return;
        }
        if (l == null) {
            return;
        }
        // Show and close are posted back to back with nothing on screen, and the stub never calls
        // onInterstitialFullClick, onVideoComplete, onSkippedVideo, onAdOpened,
        // onAdLeftApplication or onRewardVerify; the real SDK raises these as the ad plays and the
        // user interacts.
        StubSupport.post(l::onInterstitialFullShow);
        StubSupport.post(l::onInterstitialFullClosed);
    }
}
