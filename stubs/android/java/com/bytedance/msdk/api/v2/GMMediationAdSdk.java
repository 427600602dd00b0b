/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: no ad service is
 * contacted. initialize only marks the SDK initialised (its config is then loaded) and runs the
 * config callbacks registered before it. Test hooks: reset() and failNextLoads(..).
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.api.StubSupport;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {

    private static volatile boolean initialized;
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();

    /** Marks the config loaded; each callback registered before runs once, on the main thread. */
    public static void initialize(Context context, GMAdConfig config) {
        synchronized (configCallbacks) {
            initialized = true;
            for (GMSettingConfigCallback callback : configCallbacks) {
                StubSupport.post(callback::configLoad);
            }
            configCallbacks.clear();
        }
    }

    /** The callback's configLoad runs on the main thread once the config has loaded. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (configCallbacks) {
            if (initialized) {
                StubSupport.post(callback::configLoad);
            } else {
                configCallbacks.add(callback);
            }
        }
    }

    /** False until initialize has run (and again after reset). */
    public static boolean configLoadSuccess() {
        return initialized;
    }

    /** No oaid is available here, so this is always null. */
    public static String getZbh(Context context) {
        return null;
    }

    /** Test hook: clears initialisation and waiting config callbacks; turns load failures off. */
    public static void reset() {
        synchronized (configCallbacks) {
            initialized = false;
            configCallbacks.clear();
        }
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
