/*
 * Empty implementations of all six NativeAdListener callbacks; subclass it and override only the
 * ones you need.
 */
package com.my.sdk.ad.listener;

public class NativeAdListenerAdapter implements NativeAdListener {
    @Override
    public void onLoadSucc() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClose() {

    }
}
