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
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {

    private final Activity activity;
    private final String adUnitId;
    private GMRewardedAdListener rewardAdListener;
    private GMRewardedAdListener playAgainListener;
    private volatile boolean loaded;
    private volatile boolean ready;
    private volatile boolean shown;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        loaded = false;
        ready = false;
        shown = false;
        final AdError error = StubSupport.checkLoad(adUnitId);
        if (error != null) {
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onRewardVideoLoadFail(error);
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
                    callback.onRewardVideoAdLoad();
                }
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRewardVideoCached();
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

    /** The shown ad's bid once showRewardAd has shown it, else null. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown ? StubSupport.ecpmFor(adUnitId) : null;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = rewardAdListener;
        if (!ready) {
            final AdError error = StubSupport.notReady();
            StubSupport.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedAdShowFail(error);
                    }
                }
            });
            return;
        }
        ready = false;
        shown = true;
        if (listener == null) {
            return;
        }
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }
                });
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        StubSupport.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdClosed();
            }
        });
    }
}
