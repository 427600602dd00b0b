/*
 * Holds one process-wide cached thread pool behind a lazily created, synchronized singleton; run
 * hands each task to it with execute, which starts a thread or reuses an idle one and returns at
 * once.
 */
package com.my.sdk.event.track.impl.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventThreadPoolUtils {

    private ExecutorService executorService = Executors.newCachedThreadPool();

    private static volatile EventThreadPoolUtils instance = null;

    public static synchronized EventThreadPoolUtils getInstance() {
        if (instance == null) {
            instance = new EventThreadPoolUtils();
        }
        return instance;
    }

    public void run(Runnable runnable) {
        executorService.execute(runnable);
    }
}
