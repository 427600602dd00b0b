/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not the real SDK: a native express ad view that
 * draws nothing and plays no video. render() and destroy() only record that they were called.
 *
 * Test hooks: the fire* methods play one video event to the media listener, synchronously on the
 * calling thread, passing this view: fireVideoReady(long), fireVideoStart, fireVideoPause,
 * fireVideoComplete, fireVideoError(AdError). They do nothing when no listener is set or after
 * destroy(). isRendered() and isDestroyed() tell whether render() and destroy() were called.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class NativeExpressADView extends View {

    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean destroyed;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * The real view renders its creative and reports the outcome through onRenderSuccess or
     * onRenderFail of its NativeExpressADListener; here nothing is reported.
     */
    public void render() {
        rendered = true;
    }

    public void destroy() {
        destroyed = true;
        mediaListener = null;
    }

    /** Test hook: whether render() has been called. */
    public boolean isRendered() {
        return rendered;
    }

    /** Test hook: whether destroy() has been called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    private NativeExpressMediaListener listener() {
        return destroyed ? null : mediaListener;
    }

    /** Test hook: plays onVideoReady with the given duration. */
    public void fireVideoReady(long videoDuration) {
        NativeExpressMediaListener l = listener();
        if (l != null) {
            l.onVideoReady(this, videoDuration);
        }
    }

    /** Test hook: plays onVideoStart. */
    public void fireVideoStart() {
        NativeExpressMediaListener l = listener();
        if (l != null) {
            l.onVideoStart(this);
        }
    }

    /** Test hook: plays onVideoPause. */
    public void fireVideoPause() {
        NativeExpressMediaListener l = listener();
        if (l != null) {
            l.onVideoPause(this);
        }
    }

    /** Test hook: plays onVideoComplete. */
    public void fireVideoComplete() {
        NativeExpressMediaListener l = listener();
        if (l != null) {
            l.onVideoComplete(this);
        }
    }

    /** Test hook: plays onVideoError with the given error. */
    public void fireVideoError(AdError error) {
        NativeExpressMediaListener l = listener();
        if (l != null) {
            l.onVideoError(this, error);
        }
    }
}
