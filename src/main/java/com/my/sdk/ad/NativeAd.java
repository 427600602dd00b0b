/*
 * Contract for an ad that reports readiness and renders into a ViewGroup.
 */
package com.my.sdk.ad;

import android.view.ViewGroup;

public interface NativeAd {
    boolean isReady();

    void render(ViewGroup viewGroup);
}
