/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: one loaded native
 * ad. Its express view is a plain TextView reading "AD", made on the first getExpressView() call
 * with the context the GMUnifiedNativeAd was built with. It is ready from the moment it is handed
 * out. render() posts onAdShow to the GMNativeAdListener (if one is set) on the main looper; the
 * video listener and dislike callback are kept but never called.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.StubSupport;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {

    private final Context context;
    private final String adUnitId;
    private View expressView;
    private GMVideoListener videoListener;
    private GMDislikeCallback dislikeCallback;
    private GMNativeAdListener nativeAdListener;
    private volatile boolean shown;

    GMNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return StubSupport.ecpmFor(adUnitId);
    }

    /** The shown ad's bid once render() has run, else null. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown ? StubSupport.ecpmFor(adUnitId) : null;
    }

    public void setVideoListener(GMVideoListener listener) {
        this.videoListener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.nativeAdListener = listener;
    }

    /**
     * Always true here, even after render(); the real SDK uses this to report whether the ad is
     * still valid to show.
     */
    public boolean isReady() {
        return true;
    }

    public View getExpressView() {
        if (expressView == null) {
            TextView view = new TextView(context);
            view.setText("AD");
            expressView = view;
        }
        return expressView;
    }

    public void render() {
        shown = true;
        final GMNativeAdListener l = nativeAdListener;
        if (l == null) {
            return;
        }
        StubSupport.post(l::onAdShow);
    }
}
