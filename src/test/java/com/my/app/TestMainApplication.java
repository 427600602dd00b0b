package com.my.app;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.data.AppData;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.CacheClient;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.sdk.ad.cache.NativeAdCache;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.SoundUtils;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import stubserver.AppBackend;
import stubserver.EventCollector;

/**
 * The application Robolectric builds for the tests and the start command (it picks a class named
 * Test + the manifest's application class): the stand-in servers start on loopback and the
 * settings point at them before the app starts. Each test is a new app, as a new process would
 * be: the singletons that keep the app's state start afresh, and so does the backend's state.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            EventCollector.start();
            AppBackend.start().reset();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        finishEarlierWork();
        for (Class<?> singleton : new Class<?>[]{AppData.class, AppApiClient.class, CacheClient.class,
                GroMoreSdk.class, AdUnitIdUtils.class, RewardVideoAdCache.class, NativeAdCache.class, InterstitialFullAdCache.class,
                SoundUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        GMMediationAdSdk.reset();
        // Media plays as on a device: every sound or video is one second long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }

    /**
     * The work an earlier test's app left on the background pool ends first, as it would with its
     * process, so it cannot write into this app's state.
     */
    private static void finishEarlierWork() {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(AppThreadPoolUtils.getInstance(), "executorService");
        long deadline = System.currentTimeMillis() + 10000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
