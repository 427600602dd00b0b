/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: no ad service is
 * contacted. initialize only marks the SDK initialised. Test hooks: reset() and failNextLoads(..).
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.api.StubSupport;

public class GMMediationAdSdk {

    private static volatile boolean initialized;

    public static void initialize(Context context, GMAdConfig config) {
        initialized = true;
    }

    /** False until initialize has run (and again after reset). */
    public static boolean configLoadSuccess() {
        return initialized;
    }

    /** No oaid is available here, so this is always null. */
    public static String getZbh(Context context) {
        return null;
    }

    /** Test hook: clears initialisation and turns the load failure switch off. */
    public static void reset() {
        initialized = false;
        StubSupport.reset();
    }

    /**
     * Test hook: the next {@code count} loads of any ad kind (reward, interstitial, native,
     * splash) fail with an AdError holding {@code code} and {@code message}. A count of 0 turns it
     * off. Loads with an empty unit id fail on their own and do not use up the count.
     */
    public static void failNextLoads(int count, int code, String message) {
        StubSupport.failNextLoads(count, code, message);
    }
}
