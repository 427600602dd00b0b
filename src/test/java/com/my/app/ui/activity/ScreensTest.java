/*
 * Runs the app's screens under Robolectric against AppBackend, which answers API calls and records
 * the requests. The tests cover the card holder's tabs, counts, selection, synthesis dialog,
 * instance tracking and interstitial frequency. They also cover claiming a friend reward, claiming
 * a prize with an area choice and failure handling, and the permission screen's run of requests.
 * Screens load data in the background, so tests wait on views or lists with Await.until. They
 * force a 720 by 1280 layout before touching RecyclerView rows, which exist only after layout.
 */
package com.my.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.my.app.R;
import com.my.app.data.AppData;
import com.my.app.ui.activity.card_holder.CardHolderActivity;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.my_good_friend.MyGoodFriendActivity;
import com.my.app.ui.activity.permission.PermissionActivity;
import com.my.app.ui.activity.prize_information.PrizeInformationActivity;
import com.my.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Started for each test instance; lastRequest, calls and rewardClaims read back what the
     * screens sent it.
     */
    private final AppBackend backend = AppBackend.start();

    /**
     * setup takes the activity through create, start, resume and becoming visible, so the screen
     * is fully shown when it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * An exact 720 by 1280 measure and layout makes RecyclerView create its rows so getChildAt can
     * return them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardHolderShowsTypesCountsAndCardsAndOpensTheSynthesis() {
        // MainActivity is started first because the synthesis dialog is expected to be built on
        // it, as the check below shows.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        CardHolderActivity holder = start(CardHolderActivity.class, intent(CardHolderActivity.class));
        Await.until("the types", () -> holder.tabLayout.getTabCount() == 4);
        Await.until("the counts and cards", () -> holder.items.size() == 4 && holder.cards.size() == 3);
        TabLayout.Tab first = holder.tabLayout.getTabAt(0);
        assertEquals("全部", text(first.getCustomView(), R.id.tab_text));
        assertEquals(3, holder.items.get(1).count);

        // Selecting tab 2 reloads only that type's cards, which leaves the single card 201.
        holder.tabLayout.getTabAt(2).select();
        Await.until("the type's cards", () -> holder.cards.size() == 1 && holder.cards.get(0).cardId == 201);

        // With no card selected, the view button only shows a toast.
        holder.viewButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未选择卡片", ShadowToast.getTextOfLatestToast());

        RecyclerView cards = holder.findViewById(R.id.card_recycler_view);
        layout(holder.getWindow().getDecorView());
        cards.getChildAt(0).performClick();
        assertTrue(holder.cards.get(0).select);
        // A second tap within a moment of the first is dropped; the user taps again later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        holder.viewButton.performClick();
        Await.until("the synthesis dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_synthesize) != null);
        // The dialog's context wraps MainActivity, not the card holder that opened it.
        assertEquals(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals(201, backend.lastRequest("api/GetGiftDetail").get("id").getAsInt());
    }

    @Test
    public void aDestroyedCardHolderIsNotKept() {
        ActivityController<CardHolderActivity> controller = Robolectric.buildActivity(CardHolderActivity.class, intent(CardHolderActivity.class)).setup();
        assertEquals(controller.get(), CardHolderActivity.getInstance());
        // Destroying the screen clears the static instance, so a finished screen cannot be reached
        // through getInstance.
        controller.pause().stop().destroy();
        assertNull(CardHolderActivity.getInstance());
    }

    @Test
    public void everyEighthEntryShowsAnInterstitial() {
        String page = CardHolderActivity.class.getCanonicalName();
        // Six recorded entries make the next start the seventh entry, which gets no interstitial;
        // the start after it is the eighth and does.
        for (int i = 0; i < 6; i++) {
            AppData.getInstance().addPageNameEnterTimes(page);
        }
        CardHolderActivity seventh = start(CardHolderActivity.class, intent(CardHolderActivity.class));
        assertNull(seventh.interstitialAd);

        CardHolderActivity eighth = start(CardHolderActivity.class, intent(CardHolderActivity.class));
        assertNotNull(eighth.interstitialAd);
        ShadowLooper.idleMainLooper();
        // The interstitial is requested on the eighth entry but is not ready after one idle; the
        // test checks only that it was created.
        assertFalse(eighth.interstitialAd.isReady());
    }

    @Test
    public void claimingAFriendsRewardShowsItAndReloads() {
        MyGoodFriendActivity friends = start(MyGoodFriendActivity.class, intent(MyGoodFriendActivity.class));
        Await.until("the friends", () -> friends.friends.size() == 3);
        RecyclerView list = friends.findViewById(R.id.〇O8O00oo〇);
        layout(friends.getWindow().getDecorView());
        assertEquals(Arrays.asList("未激活", "领取", "已领取"), statuses(list));

        list.getChildAt(1).performClick();
        // Claiming shows a reward dialog and then reloads the list, both in the background.
        Await.until("the reward", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_name) != null);
        Await.until("the reload", () -> {
            // Layout is redone on every poll because reloaded rows must be laid out again before
            // their new text can be read.
            layout(friends.getWindow().getDecorView());
            return statuses(list).equals(Arrays.asList("未激活", "已领取", "已领取"));
        });
        // The backend now holds status 2 for friend F1002, the row that was claimed.
        assertEquals(2, backend.friendStatus("F1002"));
    }

    private static List<String> statuses(RecyclerView list) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            statuses.add(text(list.getChildAt(i), R.id.〇0oo0〇o));
        }
        return statuses;
    }

    @Test
    public void thePrizeIsClaimedForTheShownRewardAndChosenArea() {
        // Reward id 2 passed in the intent must be the id the screen asks the backend for.
        Intent intent = intent(PrizeInformationActivity.class).putExtra(PrizeInformationActivity.EXTRA_REWARD_ID, 2);
        PrizeInformationActivity prize = start(PrizeInformationActivity.class, intent);
        Await.until("the reward", () -> prize.nameView.getText().length() > 0);
        assertEquals(backend.lastRequest("api/GetRewardInfo").get("id").getAsInt(), 2);

        // Clearing every area choice makes the confirm tap fail with a toast, and no claim is
        // sent.
        for (com.my.app.ui.activity.prize_information.Adapter.Item item : prize.items) {
            item.selected = false;
        }
        prize.confirmLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.rewardClaims().isEmpty());

        RecyclerView areas = prize.findViewById(R.id.recycler_view);
        layout(prize.getWindow().getDecorView());
        // With row 1 chosen, the recorded claim holds reward id 2 at index 0 and 2 at index 1.
        areas.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        prize.confirmText.performClick();
        Await.until("the claim", () -> backend.rewardClaims().size() == 1);
        assertEquals(2, backend.rewardClaims().get(0)[0]);
        assertEquals(2, backend.rewardClaims().get(0)[1]);
        // A successful claim closes the screen.
        Await.until("the close", prize::isFinishing);
    }

    @Test
    public void aFailedClaimStaysOnScreenAndIsNotSentAgainOnReturn() {
        Intent intent = intent(PrizeInformationActivity.class).putExtra(PrizeInformationActivity.EXTRA_REWARD_ID, 2);
        ActivityController<PrizeInformationActivity> controller = Robolectric.buildActivity(PrizeInformationActivity.class, intent).setup();
        PrizeInformationActivity prize = controller.get();
        Await.until("the reward", () -> prize.nameView.getText().length() > 0);
        // Status 500 makes the claim fail; the finally block restores 200 so later tests get
        // normal answers.
        backend.setHttpStatus(500);
        try {
            prize.confirmText.performClick();
            Await.until("the failure", () -> "服务不可用".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(prize.isFinishing());

            // Leaving and returning reloads the reward with a second GetRewardInfo call, but the
            // failed claim is not sent again, so UpdateRewardInfo stays at one call.
            controller.pause().stop().restart().start().resume();
            Await.background("the requests on return", () -> backend.calls("api/GetRewardInfo") == 2);
            assertEquals(1, backend.calls("api/UpdateRewardInfo"));
        } finally {
            backend.setHttpStatus(200);
        }
    }

    @Test
    public void thePermissionScreenAsksEachGroupInTurnAndFinishes() {
        // The asked flag starts false and is set only after all three groups have been answered.
        assertFalse(AppData.getInstance().isPermissionAsked());
        PermissionActivity screen = start(PermissionActivity.class, intent(PermissionActivity.class));
        // Storage is asked first and denied, yet the screen still moves on to location and then to
        // device info.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), answer(screen, false));
        assertEquals("位置权限使用说明", screen.titleText.getText().toString());
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), answer(screen, true));
        assertEquals("设备信息权限使用说明", screen.titleText.getText().toString());
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), answer(screen, false));
        assertTrue(AppData.getInstance().isPermissionAsked());
        assertTrue(screen.isFinishing());
    }

    /** Answers the screen's pending permission request as the system would; returns what was asked. */
    private static List<String> answer(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission request intent carries the requested names under this extra; the reply
        // uses the same extra plus a results array.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also updates the shadow application, so later permission checks find the
            // permissions granted.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the reply as the result of the screen's pending request, then idles so whatever
        // the screen posts in response runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return Arrays.asList(names);
    }
}
