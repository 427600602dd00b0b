/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: a native ad
 * request. Callbacks are posted to the main looper.
 *
 * loadAd: non-empty unit id (and failure switch off) -> onAdLoaded with as many GMNativeAd as the
 * slot's ad count, and at least one; otherwise -> onAdLoadedFail.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {

    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        final AdError error = StubSupport.checkLoad(adUnitId);
        if (error != null) {
            if (callback != null) {
                StubSupport.post(() -> callback.onAdLoadedFail(error));
            }
            return;
        }
        // The real SDK may return fewer ads than asked for; here the list always holds exactly
        // this many, and a count of 0 or below (or a null slot) still gives one ad.
        int count = Math.max(1, adSlot == null ? 1 : adSlot.getAdCount());
        final List<GMNativeAd> ads = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ads.add(new GMNativeAd(context, adUnitId));
        }
        if (callback != null) {
            StubSupport.post(() -> callback.onAdLoaded(ads));
        }
    }
}
