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
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits, without running the main looper, until started holds (a sign that the work has
     * begun) and then until the app's background pool runs no task, so what that work posted to
     * the main thread has not run yet.
     */
    public static void background(String what, BooleanSupplier started) {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(AppThreadPoolUtils.getInstance(), "executorService");
        long deadline = System.currentTimeMillis() + 15000;
        while (!started.getAsBoolean() || pool.getActiveCount() > 0) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
