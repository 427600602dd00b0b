/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: dislike dialog
 * callbacks of a native ad. The stand-in keeps the callback but never calls it.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {

    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
