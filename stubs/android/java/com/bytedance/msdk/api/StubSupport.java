/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK. This class is not
 * part of the SDK's surface: it is the shared plumbing of the stand-in ad classes (main-thread
 * delivery, the load failure switch, the derived eCPM values and the stand-in error codes). Tests
 * should use GMMediationAdSdk.failNextLoads and GMMediationAdSdk.reset rather than this class.
 */
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

public final class StubSupport {

    /** Code of the load error given for a null or empty ad unit id. */
    public static final int CODE_EMPTY_UNIT_ID = -2;
    /** Code of the show error given when a show is asked for an ad that is not ready. */
    public static final int CODE_NOT_READY = -1;

    /** preEcpm of every GMAdEcpmInfo the stand-in hands out. */
    public static final String PRE_ECPM = "100.00";
    /** Prefix of adNetworkRitId: "rit_" + ad unit id. */
    public static final String RIT_PREFIX = "rit_";
    /** adNetworkPlatformName of every GMAdEcpmInfo the stand-in hands out. */
    public static final String PLATFORM_NAME = "gromore_stub";

    private static int failuresLeft;
    private static int failureCode;
    private static String failureMessage;

    private StubSupport() {
    }

    /** Posts the runnable to the main looper; posts run in the order they were made. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Decides the outcome of one load: null means it succeeds. A null or empty unit id fails with
     * CODE_EMPTY_UNIT_ID and does not use up the failure switch; otherwise, while the switch has
     * loads left, the load fails with the switch's code and message and the count goes down by one.
     */
    public static synchronized AdError checkLoad(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new AdError(CODE_EMPTY_UNIT_ID, "stand-in: empty ad unit id");
        }
        if (failuresLeft > 0) {
            failuresLeft--;
            return new AdError(failureCode, failureMessage);
        }
        return null;
    }

    /** See GMMediationAdSdk.failNextLoads. A count of 0 or less turns the switch off. */
    public static synchronized void failNextLoads(int count, int code, String message) {
        failuresLeft = Math.max(0, count);
        failureCode = code;
        failureMessage = message;
    }

    /** Turns the failure switch off. */
    public static synchronized void reset() {
        failuresLeft = 0;
        failureCode = 0;
        failureMessage = null;
    }

    /** preEcpm "100.00", adNetworkRitId "rit_" + unit id, adNetworkPlatformName "gromore_stub". */
    public static GMAdEcpmInfo ecpmFor(String adUnitId) {
        return new GMAdEcpmInfo(PRE_ECPM, RIT_PREFIX + adUnitId, PLATFORM_NAME);
    }

    /** The error a show of an ad that is not ready reports. */
    public static AdError notReady() {
        return new AdError(CODE_NOT_READY, "stand-in: ad not ready");
    }
}
