/*
 * Callbacks for an ad's load, cache, show, show-failure, click and skip events.
 */
package com.my.sdk.ad.listener;

public interface InterstitialFullAdListener {

    void onCache();

    void onClick();

    void onLoadFail();

    void onLoadSucc();

    void onShow();

    void onShowFail();

    void onSkip();
}
