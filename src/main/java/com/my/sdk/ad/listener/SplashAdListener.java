package com.my.sdk.ad.listener;

/**
 * Splash ad callbacks; like NativeAdListener, the close callback is spelled onCLose.
 */
public interface SplashAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onTimeout();

    void onShow();

    void onShowFail();

    void onClick();

    void onSkip();

    void onCLose();
}
