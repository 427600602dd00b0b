/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: load callbacks
 * of a rewarded video.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {

    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}
