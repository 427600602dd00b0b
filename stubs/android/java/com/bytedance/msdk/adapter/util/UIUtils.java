/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: screen size in
 * pixels, read from the context's display metrics.
 */
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
