/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: video callbacks
 * of a native ad. The stand-in plays no video, so it keeps the listener but never calls it.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
