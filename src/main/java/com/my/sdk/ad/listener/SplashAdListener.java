package com.my.sdk.ad.listener;

/**
 * Splash ad callbacks.
 */
public interface SplashAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onTimeout();

    void onShow();

    void onShowFail();

    void onClick();

    void onSkip();

    void onClose();
}
