/*
 * Six callbacks covering load, show, click, skip and close events.
 */
package com.my.sdk.ad.listener;

/**
 * Native ad callbacks.
 */
public interface NativeAdListener {
    void onLoadSucc();

    void onLoadFail();

    void onShow();

    void onClick();

    void onSkip();

    void onClose();
}
