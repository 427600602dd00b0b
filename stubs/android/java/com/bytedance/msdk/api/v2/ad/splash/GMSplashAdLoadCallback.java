/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: load callbacks of
 * a splash ad. The stand-in never reports a timeout.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {

    void onSplashAdLoadFail(AdError adError);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}
