package com.my.sdk.ad.listener;

/**
 * No-op implementation of every callback, so subclasses override only the events they need.
 */
public class RewardVideoAdListenerAdapter implements RewardVideoAdListener {

    @Override
    public void onLoadSucc() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onCache() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClose() {

    }
}
