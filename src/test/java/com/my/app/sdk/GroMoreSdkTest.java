/*
 * Runs GroMoreSdk against the mediation SDK under Robolectric. Reward, interstitial, native and
 * splash ads are loaded into a plain activity, the main looper is idled so the posted callbacks
 * run, and the callback order is checked. Further tests cover a refused load for an empty unit or
 * a disabled type, failed loads reported with their error code, and the ads MainActivity preloads
 * into the caches. They also cover ads created before the mediation config exists, rotation of ad
 * units from AppData, and video events passed on from a native express view.
 */
package com.my.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.data.AppData;
import com.my.app.sdk.ad.ads.gdt.MyGMCustomNativeAd;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.sdk.ad.cache.NativeAdCache;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.app.ui.activity.main.MainActivity;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.InterstitialFullAdListenerAdapter;
import com.my.sdk.ad.listener.NativeAdListenerAdapter;
import com.my.sdk.ad.listener.RewardVideoAdListenerAdapter;
import com.my.sdk.ad.listener.SplashAdListener;
import com.my.testing.Await;
import com.my.testing.UmengShadows;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroMoreSdkTest {

    private final GroMoreSdk sdk = GroMoreSdk.getInstance();

    /**
     * A bare Activity is used instead of MainActivity because starting MainActivity fills the ad
     * caches, which other tests check.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records each callback's name. */
    private static class Recorder extends RewardVideoAdListenerAdapter {
        /**
         * Each callback appends its name as it fires, so a test can compare the whole sequence in
         * one assertion.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onLoadSucc() {
            calls.add("loadSucc");
        }

        @Override
        public void onLoadFail() {
            calls.add("loadFail");
        }

        @Override
        public void onCache() {
            calls.add("cache");
        }

        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onReward() {
            calls.add("reward");
        }

        @Override
        public void onVideoComplete() {
            calls.add("complete");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }
    }

    @Test
    public void aRewardAdLoadsShowsAndRewards() {
        Activity activity = activity();
        Recorder recorder = new Recorder();
        RewardVideoAd ad = sdk.loadReward(activity, "unit_r", recorder);
        // Load results arrive as tasks posted to the main looper, so idling it runs them before
        // isReady is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReady());

        ad.show(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReward());
        // The whole lifecycle in one list: load and cache come from the load, then show, reward,
        // complete and close all follow the single show call.
        assertEquals(List.of("loadSucc", "cache", "show", "reward", "complete", "close"), recorder.calls);
    }

    @Test
    public void anInterstitialLoadsAndShows() {
        Activity activity = activity();
        List<String> calls = new ArrayList<>();
        // Only these two callbacks record anything, so the list checks that load came before show.
        InterstitialFullAd ad = sdk.loadInterstitialFull(activity, "unit_i", new InterstitialFullAdListenerAdapter() {
            @Override
            public void onLoadSucc() {
                calls.add("loadSucc");
            }

            @Override
            public void onShow() {
                calls.add("show");
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReady());
        ad.show(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loadSucc", "show"), calls);
    }

    @Test
    public void aNativeAdRendersIntoItsParent() {
        Activity activity = activity();
        List<String> calls = new ArrayList<>();
        NativeAd ad = sdk.loadNative(activity, "unit_n", 300, 200, new NativeAdListenerAdapter() {
            @Override
            public void onShow() {
                calls.add("show");
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReady());
        FrameLayout parent = new FrameLayout(activity);
        // Rendering adds the ad's view as the parent's only child, and onShow fires once the
        // looper runs.
        ad.render(parent);
        ShadowLooper.idleMainLooper();
        assertEquals(1, parent.getChildCount());
        assertEquals(List.of("show"), calls);
    }

    @Test
    public void aSplashAdShowsInItsContainer() {
        Activity activity = activity();
        List<String> calls = new ArrayList<>();
        // Every callback is recorded, so the final check also shows that failure, timeout, click
        // and skip never fired.
        SplashAd ad = sdk.loadSplash(activity, "unit_s", 320, 470, 3000, new SplashAdListener() {
            public void onLoadSucc() { calls.add("loadSucc"); }
            public void onLoadFail() { calls.add("loadFail"); }
            public void onTimeout() { calls.add("timeout"); }
            public void onShow() { calls.add("show"); }
            public void onShowFail() { calls.add("showFail"); }
            public void onClick() { calls.add("click"); }
            public void onSkip() { calls.add("skip"); }
            public void onClose() { calls.add("close"); }
        });
        ShadowLooper.idleMainLooper();
        FrameLayout container = new FrameLayout(activity);
        ad.show(container);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        // Close follows show within the same idle, with no skip or click needed.
        assertEquals(List.of("loadSucc", "show", "close"), calls);
    }

    @Test
    public void noAdForADisabledTypeOrAnEmptyUnit() {
        Activity activity = activity();
        // An empty unit id alone gives null; after that, disabling the reward type makes even a
        // valid unit give null.
        assertNull(sdk.loadReward(activity, "", new Recorder()));
        AppData.getInstance().setAdEnabled(AdType.REWARDED_VIDEO, false);
        assertNull(sdk.loadReward(activity, "unit_r", new Recorder()));
    }

    @Test
    @Config(shadows = UmengShadows.Agent.class)
    public void aFailedLoadIsReportedWithItsCode() {
        AppData.getInstance().setUserAgreement(true);
        UmengShadows.Agent.events.clear();
        // Makes the next load fail with code 20005 and message no fill, which the listener should
        // see as a single loadFail.
        GMMediationAdSdk.failNextLoads(1, 20005, "no fill");
        Recorder recorder = new Recorder();
        sdk.loadReward(activity(), "unit_r", recorder);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loadFail"), recorder.calls);
        // The report can arrive later, so Await polls for an ad_load_fail event whose attribute
        // map holds the same code as an Integer.
        Await.until("ad_load_fail", () -> UmengShadows.Agent.events().stream()
                .anyMatch(e -> "ad_load_fail".equals(e[0]) && Integer.valueOf(20005).equals(((Map<?, ?>) e[1]).get("ad_error_code"))));
    }

    @Test
    public void theCachesAnswerWithTheirPreloadedAds() {
        // Starting MainActivity and idling the looper lets it preload the reward, interstitial and
        // native caches used below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RewardVideoAdCache.getInstance().isCache());

        Recorder recorder = new Recorder();
        // The unit id other does not matter: while an ad is cached, loadReward returns that cached
        // object, so only callbacks from showing are recorded.
        RewardVideoAd ad = sdk.loadReward(activity, "other", recorder);
        assertSame(RewardVideoAdCache.getInstance().getRewardVideoAd(), ad);
        ad.show(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "reward", "complete", "close"), recorder.calls);

        // A null listener is accepted when a cached interstitial is handed out.
        assertSame(InterstitialFullAdCache.getInstance().getInterstitialFullAd(), sdk.loadInterstitialFull(activity, "other", null));

        // The cached interstitial and native ad report to the caller's listener too.
        List<String> calls = new ArrayList<>();
        sdk.loadInterstitialFull(activity, "other", new InterstitialFullAdListenerAdapter() {
            @Override
            public void onShow() {
                calls.add("interstitial");
            }
        }).show(activity);
        assertTrue(NativeAdCache.getInstance().isCache());
        sdk.loadNative(activity, "other", 300, 200, new NativeAdListenerAdapter() {
            @Override
            public void onShow() {
                calls.add("native");
            }
        }).render(new FrameLayout(activity));
        ShadowLooper.idleMainLooper();
        // Both entries show that cached ads pass show events to a listener given after preloading,
        // the interstitial first because it was shown first.
        assertEquals(List.of("interstitial", "native"), calls);
    }

    @Test
    public void adsMadeBeforeTheMediationConfigLoadsLoadOnceItHas() {
        Activity activity = activity();
        // Resets the mediation SDK so it has no config; start then runs without one, and every
        // load made after it has to wait.
        GMMediationAdSdk.reset();
        sdk.start(activity);
        RewardVideoAd reward = sdk.loadReward(activity, "unit_r", null);
        InterstitialFullAd interstitial = sdk.loadInterstitialFull(activity, "unit_i", null);
        NativeAd nativeAd = sdk.loadNative(activity, "unit_n", 300, 200, null);
        SplashAd splash = sdk.loadSplash(activity, "unit_s", 320, 470, 3000, null);
        ShadowLooper.idleMainLooper();
        // Until the config arrives, no ad becomes ready and nothing is preloaded into the caches.
        assertFalse(reward.isReady() || interstitial.isReady() || nativeAd.isReady() || splash.isReady());
        assertFalse(RewardVideoAdCache.getInstance().isCache() || InterstitialFullAdCache.getInstance().isCache()
                || NativeAdCache.getInstance().isCache());

        // Initializing supplies the config and releases the waiting loads, so each earlier ad
        // loads and the caches fill within one idle.
        GMMediationAdSdk.initialize(activity, null);
        ShadowLooper.idleMainLooper();
        assertTrue(reward.isReady() && interstitial.isReady() && nativeAd.isReady() && splash.isReady());
        assertTrue(RewardVideoAdCache.getInstance().isCache() && InterstitialFullAdCache.getInstance().isCache()
                && NativeAdCache.getInstance().isCache());
    }

    @Test
    public void adUnitsRotate() {
        AdUnitIdUtils units = AdUnitIdUtils.getInstance();
        // Release units for a type are handed out in turn, wrapping after the last one, so two
        // units give 1, 2, 1, 2.
        assertEquals("rewarded_video_release_1", units.getAdUnitId(AdType.REWARDED_VIDEO, "a"));
        assertEquals("rewarded_video_release_2", units.getAdUnitId(AdType.REWARDED_VIDEO, "a"));
        assertEquals("rewarded_video_release_1", units.getAdUnitId(AdType.REWARDED_VIDEO, "a"));
        assertEquals("rewarded_video_release_2", units.getAdUnitId(AdType.REWARDED_VIDEO, "a"));
        // A null unit means no native ad is served for this page name.
        assertNull(units.getAdUnitId(AdType.NATIVE, "关于"));

        // In store review the review unit list replaces the release list and rotates the same way:
        // r1, r2, r1, r2.
        AppData.getInstance().setStoreReview(true);
        AppData.getInstance().setReviewAdUnits(AdType.SPLASH, List.of("r1", "r2"));
        List<String> review = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            review.add(units.getAdUnitId(AdType.SPLASH, "a"));
        }
        assertEquals(List.of("r1", "r2", "r1", "r2"), review);
    }

    @Test
    public void theGdtViewsVideoEventsReachTheMediation() {
        NativeExpressADView view = new NativeExpressADView(activity());
        // The wrapper listens to the view's video events from construction on, and an error is
        // recorded as error: followed by its code.
        MyGMCustomNativeAd ad = new MyGMCustomNativeAd(view);
        view.fireVideoStart();
        view.fireVideoPause();
        view.fireVideoComplete();
        view.fireVideoError(new AdError(5004, "broken"));
        assertEquals(List.of("start", "pause", "completed", "error:5004"), ad.videoEvents());
    }
}
