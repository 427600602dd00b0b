/*
 * Blocking waits for tests, failing with an AssertionError that names the awaited thing after 15
 * seconds. until() idles the Robolectric main looper between polls so main-thread callbacks can
 * make its condition true. background() leaves the looper alone and also requires
 * AppThreadPoolUtils' pool to run no task.
 */
package com.my.testing;

import com.my.app.utils.AppThreadPoolUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Polls a condition, running the main looper between polls, until it holds or the time is up.
 */
public final class Await {

    private Await() {
    }

    public static void until(String what, BooleanSupplier condition) {
        poll(what, condition, true);
    }

    /**
     * Waits, without running the main looper, until started holds (a sign that the work has
     * begun) and then until the app's background pool runs no task, so what that work posted to
     * the main thread has not run yet.
     */
    public static void background(String what, BooleanSupplier started) {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(AppThreadPoolUtils.getInstance(), "executorService");
        // started must hold as well. Otherwise a pool that is idle because the work has not been
        // submitted yet would pass at once.
        poll(what, () -> started.getAsBoolean() && pool.getActiveCount() == 0, false);
    }

    private static void poll(String what, BooleanSupplier condition, boolean runMainLooper) {
        // The deadline is checked only after a failed poll, so a condition already true returns at
        // once without sleeping.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // background() passes false here, so callbacks its work posted to the main thread stay
            // pending for the test to inspect.
            if (runMainLooper) {
                ShadowLooper.idleMainLooper();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the wait is turned into a test failure.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
