package com.my.sdk.ad.listener;

/**
 * Native ad callbacks; overrides of the close callback must use the exact name onCLose.
 */
public interface NativeAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onShow();

    void onClick();

    void onSkip();

    void onCLose();
}
