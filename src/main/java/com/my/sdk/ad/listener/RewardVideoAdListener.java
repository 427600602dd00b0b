package com.my.sdk.ad.listener;

/**
 * Rewarded video callbacks, from loading through the reward to closing.
 */
public interface RewardVideoAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onCache();

    void onShow();

    void onClick();

    void onVideoComplete();

    void onVideoError();

    void onReward();

    void onSkip();

    void onClose();
}
