package com.my.app.base.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUncaughtExceptionHandlerTest {

    @Test
    public void anUncaughtExceptionStillReachesTheHandlerItReplaced() throws Exception {
        AppUncaughtExceptionHandler handler = AppUncaughtExceptionHandler.getInstance();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            handler.init();
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            assertEquals(List.of(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
