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
import com.my.sdk.ad.RewardVideoAd;
import com.my.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class SigninDialogTest {

    private final AppBackend backend = AppBackend.start();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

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
        Await.until("the days", () -> grid.getAdapter().getItemCount() == 6 && !text(dialog.getWindow().getDecorView(), R.id.O08〇〇8〇).isEmpty());
        assertEquals("第7天", text(dialog.getWindow().getDecorView(), R.id.O08〇〇8〇));
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.tv_received).getVisibility());

        dialog.findViewById(R.id.O00088).performClick();
        Await.until("the reward", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_name) != null);
        Await.until("the signed state", () -> "已签到".equals(text(dialog.getWindow().getDecorView(), R.id.O00088)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.tv_received).getVisibility());

        dialog.findViewById(R.id.O00088).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.calls("api/Sign"));
    }

    @Test
    public void aFailedLoadLeavesTheGridEmptyAndTheButtonShowsTheCachedAd() {
        backend.setHttpStatus(500);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            RewardVideoAd cached = RewardVideoAdCache.getInstance().getRewardVideoAd();
            assertTrue(cached.isReady());
            SigninDialog.showSigninDialog(activity, new HashMap<>());
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView grid = dialog.findViewById(R.id.o〇oo);
            Await.until("the toast", () -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, grid.getAdapter().getItemCount());

            dialog.findViewById(R.id.O00088).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(cached.isReady());
        } finally {
            backend.setHttpStatus(200);
        }
    }
}
