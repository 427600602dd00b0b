/*
 * A lazily created singleton that pairs a cached thread pool for background tasks with a Handler
 * on the main looper for posting results back to the UI thread.
 */
package com.my.app.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread, and the way back onto it.
 */
public class AppThreadPoolUtils {

    private static volatile AppThreadPoolUtils instance;

    public static AppThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (AppThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new AppThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The cached pool reuses idle threads and creates a new thread when none is free, so the
     * thread count has no fixed cap.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runSubThread(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        // post only queues the task, so it runs later even when called from the main thread.
        mainHandler.post(runnable);
    }
}
