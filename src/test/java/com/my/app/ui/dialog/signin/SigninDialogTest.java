/*
 * Tests the sign-in dialog against the stub backend. The day grid fills from api/GetSignInfo
 * through a later main-looper task. Signing in calls api/Sign once, opens a reward dialog and
 * marks the first cell received, and a second press only shows a toast. Two more tests build the
 * dialog's day-loading pieces directly and check that the button falls back to the cached reward
 * video when loading fails.
 */
package com.my.app.ui.dialog.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.signin.Adapter;
import com.my.app.ui.activity.signin.Data;
import com.my.sdk.ad.RewardVideoAd;
import com.my.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class SigninDialogTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own backend.
     */
    private final AppBackend backend = AppBackend.start();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Children exist only after measure and layout; 600 by 600 exact leaves room for the first
     * cells. getChildAt counts attached children, not adapter positions.
     */
    private static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        return grid.getChildAt(position);
    }

    @Test
    public void signingInShowsTheRewardAndMarksTheDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SigninDialog.showSigninDialog(activity, new HashMap<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.o〇oo);
        // The fetched days reach the grid's list on the main thread, not from the fetch's thread.
        Await.background("the fetch", () -> backend.calls("api/GetSignInfo") == 1);
        assertEquals(0, grid.getAdapter().getItemCount());
        // The wait covers both the six grid items and the separate seventh-day text, so neither is
        // read before it is set.
        Await.until("the days", () -> grid.getAdapter().getItemCount() == 6 && !text(dialog.getWindow().getDecorView(), R.id.O08〇〇8〇).isEmpty());
        assertEquals("第7天", text(dialog.getWindow().getDecorView(), R.id.O08〇〇8〇));
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.tv_received).getVisibility());

        dialog.findViewById(R.id.O00088).performClick();
        Await.until("the reward", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_name) != null);
        Await.until("the signed state", () -> "已签到".equals(text(dialog.getWindow().getDecorView(), R.id.O00088)));
        // Idling after the label changes lets the grid's rebind run before the first cell is read
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.tv_received).getVisibility());

        // A second press on the signed day sends no further api/Sign request and only shows the
        // already-signed toast.
        dialog.findViewById(R.id.O00088).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.calls("api/Sign"));
    }

    @Test
    public void aWeekWithoutASeventhDayStillSignsIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = View.inflate(activity, R.layout.o〇8〇, null);
        Data week = new Data();
        week.isSign = 2;
        List<Data.Item> days = new ArrayList<>();
        // Builds the loader by hand around one week whose isSign is 2 and which has no items, with
        // a one-slot item array. Running the binder must still leave the button able to send a
        // sign-in.
        SigninDialog.DaysLoader load = new SigninDialog.DaysLoader(new Data[]{week}, new Adapter(activity, days), days, new Data.Item[1], view);
        new SigninDialog.LoadedDaysBinder(load).run();
        view.findViewById(R.id.O00088).performClick();
        Await.until("the sign-in", () -> backend.calls("api/Sign") == 1);
    }

    @Test
    public void aFailedLoadLeavesTheGridEmptyAndTheButtonShowsTheCachedAd() {
        backend.setHttpStatus(500);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // Even with the backend failing, the start leaves a ready reward video in the cache;
            // the test reads it before the dialog opens.
            RewardVideoAd cached = RewardVideoAdCache.getInstance().getRewardVideoAd();
            assertTrue(cached.isReady());
            SigninDialog.showSigninDialog(activity, new HashMap<>());
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView grid = dialog.findViewById(R.id.o〇oo);
            // The failure toast marks the end of the load, after which the grid must still be
            // empty.
            Await.until("the toast", () -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, grid.getAdapter().getItemCount());

            dialog.findViewById(R.id.O00088).performClick();
            // The press opens the loading indicator, captured before idling lets the cached ad
            // play and close.
            Dialog loading = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            // The cached ad is no longer ready, so the press played that one rather than loading a
            // new one.
            assertFalse(cached.isReady());
            // Played and closed: the loading indicator is gone and the ad is not shown again.
            assertFalse(loading.isShowing());
        } finally {
            backend.setHttpStatus(200);
        }
    }
}
