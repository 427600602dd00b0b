/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not the real SDK: video callbacks of a native
 * express ad view. The stand-in calls them only from NativeExpressADView's fire* test hooks.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * No fire hook exists for onVideoInit, onVideoLoading, onVideoCached, onVideoPageOpen or
 * onVideoPageClose, so unlike the real SDK the stub never calls them.
 */
public interface NativeExpressMediaListener {

    void onVideoInit(NativeExpressADView view);

    void onVideoLoading(NativeExpressADView view);

    void onVideoCached(NativeExpressADView view);

    void onVideoReady(NativeExpressADView view, long videoDuration);

    void onVideoStart(NativeExpressADView view);

    void onVideoPause(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);

    void onVideoError(NativeExpressADView view, AdError error);

    void onVideoPageOpen(NativeExpressADView view);

    void onVideoPageClose(NativeExpressADView view);
}
