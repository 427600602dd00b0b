package com.my.sdk.ad;

import android.view.ViewGroup;

/**
 * Splash ad that reports readiness and shows itself in a caller-supplied ViewGroup.
 */
public interface SplashAd {

    boolean isReady();

    void show(ViewGroup viewGroup);
}
