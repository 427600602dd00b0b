package com.my.app;

import stubserver.EventCollector;

/**
 * The application Robolectric builds for the tests and the start command (it picks a class named
 * Test + the manifest's application class): the stand-in servers start on loopback and the
 * settings point at them before the app starts.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            EventCollector.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
    }
}
