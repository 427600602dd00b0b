/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: a rewarded video
 * that plays nothing. All callbacks are posted to the main looper, in order.
 *
 * loadAd: non-empty unit id (and failure switch off) -> onRewardVideoAdLoad, onRewardVideoCached,
 * and isReady() becomes true just before onRewardVideoAdLoad; otherwise -> onRewardVideoLoadFail.
 * showRewardAd when ready -> onRewardedAdShow, onRewardVerify (verified), onVideoComplete,
 * onRewardedAdClosed, all on the listener set with setRewardAdListener; the ad stops being ready at
 * once. showRewardAd when not ready -> onRewardedAdShowFail (code -1). The play-again listener is
 * kept but never called.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StubAd;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends StubAd {

    private GMRewardedAdListener rewardAdListener;
    private GMRewardedAdListener playAgainListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        final AdError error = beginLoad();
        if (error != null) {
            if (callback != null) {
                StubSupport.post(() -> callback.onRewardVideoLoadFail(error));
            }
            return;
        }
        StubSupport.post(() -> {
            finishLoad();
            if (callback != null) {
                callback.onRewardVideoAdLoad();
            }
        });
        if (callback != null) {
            StubSupport.post(callback::onRewardVideoCached);
        }
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = rewardAdListener;
        if (!beginShow()) {
            final AdError error = StubSupport.notReady();
            if (listener != null) {
                StubSupport.post(() -> listener.onRewardedAdShowFail(error));
            }
            return;
        }
        if (listener == null) {
            return;
        }
        // All four are queued at once with no playback between them, and onRewardClick,
        // onSkippedVideo and onVideoError never come; the real SDK raises these as the video
        // plays, on user action or on a playback failure.
        StubSupport.post(listener::onRewardedAdShow);
        StubSupport.post(() -> listener.onRewardVerify(() -> true));
        StubSupport.post(listener::onVideoComplete);
        StubSupport.post(listener::onRewardedAdClosed);
    }
}
