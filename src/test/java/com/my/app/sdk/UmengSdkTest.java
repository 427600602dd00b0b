/*
 * Checks what UmengSdk writes into AppData from remote configuration: the defaults applied at
 * start, and an entry for the version that overrides the DEFAULT entry. The second test installs a
 * shadow that serves config values by key from a static map and calls getConfig again to apply
 * them.
 */
package com.my.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.my.app.data.AppData;
import com.my.common.utils.Md5Utils;
import com.my.sdk.ad.AdType;
import com.my.testing.UmengShadows;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengSdkTest {

    private final AppData appData = AppData.getInstance();

    @Test
    public void theStartAppliesTheDefaultRemoteConfig() {
        for (AdType type : AdType.values()) {
            assertTrue(type.name(), appData.getAdEnabled(type));
            // Each ad type gets one review unit named after its value plus _review_1.
            assertEquals(List.of(type.getValue() + "_review_1"), appData.getReviewAdUnits(type));
        }
        assertEquals(List.of("rewarded_video_release_1", "rewarded_video_release_2"), appData.getReleaseAdUnits(AdType.REWARDED_VIDEO));
        assertTrue(appData.getAdPreloadingEnabled(AdType.NATIVE));
        assertFalse(appData.getAdPreloadingEnabled(AdType.SPLASH));
        assertEquals(60000, appData.getAdShowIntervals(AdType.INTERSTITIALFULL));
        assertEquals(30000, appData.getAdPreloadingIntervals(AdType.REWARDED_VIDEO));
        assertTrue(appData.isEnabledBack("card_holder"));
        assertTrue(appData.getEnabledMarket());
        assertTrue(appData.getEnabledSignin());
        assertEquals(3, appData.getMarketShowCardTimes());
        // The store-review flag is stored under the MD5 of its key, so reading false with a true
        // fallback shows that the start wrote it.
        assertFalse(MMKV.defaultMMKV().getBoolean(Md5Utils.md5("store_review"), true));
    }

    @Test
    @Config(shadows = UmengShadows.RemoteConfig.class)
    public void theVersionEntryWinsAndDefaultIsTheFallback() {
        // The static map lasts across tests, so it is cleared before being filled.
        UmengShadows.RemoteConfig.values.clear();
        // The first enabled_backs entry has no name; the check on named shows that it does not
        // stop the second entry from being applied.
        UmengShadows.RemoteConfig.values.put("DEFAULT", "{\"market_show_card_times\":5,"
                + "\"enabled_backs\":[{\"enabled\":true},{\"name\":\"named\",\"enabled\":true}]}");
        UmengSdk.getInstance().getConfig();
        assertEquals(5, appData.getMarketShowCardTimes());
        assertTrue(appData.isEnabledBack("named"));

        // Once an entry for the version exists, it wins over DEFAULT and changes the count from 5
        // to 7.
        UmengShadows.RemoteConfig.values.put("VIVO_1_0", "{\"market_show_card_times\":7}");
        UmengSdk.getInstance().getConfig();
        assertEquals(7, appData.getMarketShowCardTimes());
    }
}
