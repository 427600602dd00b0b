/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: small-window
 * callbacks of a splash ad. The stand-in keeps the listener but never calls it.
 */
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {

    void onMinWindowStart();

    void onMinWindowPlayFinish();
}
