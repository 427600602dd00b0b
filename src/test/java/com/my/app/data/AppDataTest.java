package com.my.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.my.app.BuildConfig;
import com.my.common.utils.Md5Utils;
import com.my.sdk.ad.AdType;
import com.my.testing.Await;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private final AppData appData = AppData.getInstance();

    @Test
    public void storedStoreReviewOverridesTheBuildValue() {
        assertEquals(BuildConfig.STORE_REVIEW, appData.getStoreReview());
        appData.setStoreReview(!BuildConfig.STORE_REVIEW);
        assertEquals(!BuildConfig.STORE_REVIEW, appData.getStoreReview());
        assertEquals(BuildConfig.STORE_REVIEW, appData.storeReview());
    }

    @Test
    public void aGoneViewIsLetGoAndTheOthersStillShowTheGold() {
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        appData.addGoldTextView(shown);
        WeakReference<TextView> gone = new WeakReference<>(new TextView(RuntimeEnvironment.getApplication()));
        appData.addGoldTextView(gone.get());

        Await.until("the gone view collected", () -> {
            System.gc();
            return gone.get() == null;
        });
        appData.setGold(7);
        assertEquals("7", shown.getText().toString());
    }

    @Test
    public void adFlagsAreStoredUnderTheLowerCasedTypeValue() {
        appData.setAdEnabled(AdType.REWARDED_VIDEO, false);
        assertFalse(MMKV.defaultMMKV().getBoolean(Md5Utils.md5("ad_enabled_rewarded_video"), true));
        MMKV.defaultMMKV().putBoolean(Md5Utils.md5("ad_enabled_rewarded_video"), true).apply();
        assertTrue(appData.getAdEnabled(AdType.REWARDED_VIDEO));
    }

    @Test
    public void unparsableAdUnitsGiveAnEmptyList() {
        MMKV.defaultMMKV().putString(Md5Utils.md5("review_ad_unitids" + AdType.NATIVE.getValue()), "{not a list").apply();
        assertTrue(appData.getReviewAdUnits(AdType.NATIVE).isEmpty());
    }

    @Test
    public void pageEntryCountsStartAtOne() {
        assertEquals(0, appData.getPageNameEnterTimes("page"));
        appData.addPageNameEnterTimes("page");
        assertEquals(1, appData.getPageNameEnterTimes("page"));
    }
}
