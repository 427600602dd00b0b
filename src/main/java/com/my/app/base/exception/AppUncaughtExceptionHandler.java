package com.my.app.base.exception;

import android.util.Log;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static AppUncaughtExceptionHandler instance;

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppUncaughtExceptionHandler();
        }
        return instance;
    }

    private static final String TAG = "AppUncaughtExceptionHandler::Java";

    private Thread.UncaughtExceptionHandler previous;

    private AppUncaughtExceptionHandler() {
        init();
    }

    public void init() {
        // Called from the private constructor, so the first getInstance() call installs this as
        // the default handler for every thread. The handler it replaces still gets each exception.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::uncaughtException);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The message can be null.
        Log.e(TAG, "uncaughtException : " + e.getMessage());
        e.printStackTrace();
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
