/*
 * Contract for an ad that reports readiness and is shown against a Context.
 */
package com.my.sdk.ad;

import android.content.Context;

public interface InterstitialFullAd {

    boolean isReady();

    void show(Context activity);
}
