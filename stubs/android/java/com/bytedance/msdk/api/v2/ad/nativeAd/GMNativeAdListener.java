/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: interaction
 * callbacks of a native ad. The stand-in calls onAdShow after render(); onAdClick never comes.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {

    void onAdClick();

    void onAdShow();
}
