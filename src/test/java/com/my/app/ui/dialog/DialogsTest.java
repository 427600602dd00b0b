/*
 * Exercises the app's dialogs against a stub backend inside a Robolectric MainActivity. Most tests
 * get a started activity from setUp, open a dialog through its static show method and press a view
 * by id with click, which also idles the main looper. They then read the outcome from the shadow
 * dialog, toast, clipboard, content resolver or the backend's call counters. Results that arrive
 * asynchronously are polled with Await rather than assumed after one looper pass. Two tests start
 * the activity themselves, because they must first change how the backend or the ad SDK answers.
 */
package com.my.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.R;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.Reward;
import com.my.app.bean.VideoSpeed;
import com.my.app.data.AppData;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.CacheClient;
import com.my.app.ui.activity.main.MainActivity;
import com.my.testing.Await;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import stubserver.AppBackend;
import unnamed.ForegroundLinearLayout;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Set by start(); stays null in the two tests listed in setUp until they call start
     * themselves.
     */
    private MainActivity activity;
    /**
     * JUnit builds a new test instance for every test method, so this initializer calls
     * AppBackend.start() once per test.
     */
    private final AppBackend backend = AppBackend.start();

    @Before
    public void setUp() {
        // These two tests change the backend status or the ad SDK's next loads before the activity
        // may start, so starting here would be too early. Renaming either test without updating
        // this set makes setUp start the activity before that change.
        if (!Set.of("shareWithoutUserInfoSaysSo", "aFailedAdLoadTakesTheLoadingIndicatorDown").contains(name.getMethodName())) {
            start();
        }
    }

    @Rule
    public final TestName name = new TestName();

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work that activity setup posted to the main looper finish before a test looks
        // for dialogs.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewById returns null for an id the dialog does not contain, so a wrong id throws here.
     * Idling afterwards runs the handlers the click posted before any assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theReviewVideoCountsDownAndAsksBeforeLeaving() {
        List<String> calls = new ArrayList<>();
        ShowVideoAdReviewDialog.Listener listener = new ShowVideoAdReviewDialog.Listener() {
            public void onFailure() { calls.add("failure"); }
            public void onReward(long watchEndTime) { calls.add("reward"); }
            public void onClose() { calls.add("close"); }
        };
        ShowVideoAdReviewDialog.show(activity, listener, 0);
        Dialog review = ShowVideoAdReviewDialog.getDialog();
        // Proves the dialog is counting before the close tap, so that tap must take the
        // ask-before-leaving path.
        Await.until("a tick", () -> ShowVideoAdReviewDialog.getCountdown() < ShowVideoAdReviewDialog.countdownSeconds);

        click(review, R.id.O〇8oO〇O);
        // The close tap during the countdown pauses it and opens the confirm dialog; one confirm
        // button resumes counting with the review still shown.
        assertFalse(ShowVideoAdReviewDialog.isCounting);
        click(LeaveVideoConfirmDialog.getDialog(), R.id.〇0oo0〇o);
        assertTrue(ShowVideoAdReviewDialog.isCounting);
        assertTrue(review.isShowing());

        click(review, R.id.O〇8oO〇O);
        // The other confirm button ends the review early, reporting failure and then close.
        click(LeaveVideoConfirmDialog.getDialog(), R.id.〇OO〇〇〇0);
        assertEquals(List.of("failure", "close"), calls);
        assertFalse(review.isShowing());

        calls.clear();
        ShowVideoAdReviewDialog.show(activity, listener, 0);
        // Writing zero into the static countdown marks it as finished, so the same close tap now
        // takes the reward path instead of asking.
        ShowVideoAdReviewDialog.countdown = 0;
        click(ShowVideoAdReviewDialog.getDialog(), R.id.O〇8oO〇O);
        assertEquals(List.of("reward", "close"), calls);
        // After close the stored listener slot is cleared, so a later showing cannot call back
        // into this listener.
        assertNull(ShowVideoAdReviewDialog.getListeners()[0]);
    }

    @Test
    public void shownAgainAfterLeavingItCountsOncePerSecond() {
        ShowVideoAdReviewDialog.show(activity, null, 0);
        Await.until("a tick", () -> ShowVideoAdReviewDialog.getCountdown() < ShowVideoAdReviewDialog.countdownSeconds);
        click(ShowVideoAdReviewDialog.getDialog(), R.id.O〇8oO〇O);
        click(LeaveVideoConfirmDialog.getDialog(), R.id.〇OO〇〇〇0);

        ShowVideoAdReviewDialog.show(activity, null, 0);
        long shownAt = System.currentTimeMillis();
        // With one timer the second tick lands about 2000 ms after showing, above 1500; if the
        // earlier showing's timer kept ticking too, two steps could pass in about 1000 ms and fail
        // the check.
        Await.until("two ticks", () -> ShowVideoAdReviewDialog.getCountdown() <= ShowVideoAdReviewDialog.countdownSeconds - 2);
        assertTrue(System.currentTimeMillis() - shownAt >= 1500);
    }

    @Test
    public void aVideoPlayedToItsEndRewardsOnce() {
        List<String> calls = new ArrayList<>();
        ShowVideoAdReviewDialog.show(activity, new ShowVideoAdReviewDialog.Listener() {
            public void onFailure() { calls.add("failure"); }
            public void onReward(long watchEndTime) { calls.add("reward"); }
            public void onClose() { calls.add("close"); }
        }, 0);
        // Calls the video view's completion listener directly with a null player, as playback
        // reaching its end would.
        shadowOf(ShowVideoAdReviewDialog.videoView).getOnCompletionListener().onCompletion(null);
        ShowVideoAdReviewDialog.countdown = 0;
        click(ShowVideoAdReviewDialog.getDialog(), R.id.O〇8oO〇O);
        // Completion and the finished countdown both mark the video as watched, yet onReward is
        // called only once.
        assertEquals(List.of("reward", "close"), calls);
    }

    @Test
    public void refreshCallsTheListener() {
        // A one-element array lets the lambda set a flag, since a lambda may capture only
        // effectively final locals.
        boolean[] refreshed = {false};
        RefreshCardHolderDialog.show(activity, new HashMap<>(), () -> refreshed[0] = true);
        Dialog dialog = latest();
        click(dialog, R.id.ll_refresh);
        assertTrue(refreshed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theServiceNumbersShowAndCopy() {
        // The activity's start fetches the global info asynchronously, and the expected texts are
        // built from that same stored GlobalInfo.
        Await.until("the start's global info", () -> AppData.getInstance().getGlobalInfo() != null);
        GlobalInfo globalInfo = AppData.getInstance().getGlobalInfo();
        SubmittedSuccessfullyDialog.show(activity, new HashMap<>());
        Dialog dialog = latest();
        assertEquals("QQ客服 :" + globalInfo.qq, ((TextView) dialog.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("客服QQ群 :" + globalInfo.qqGroup, ((TextView) dialog.findViewById(R.id.tv_qq_group)).getText().toString());

        click(dialog, R.id.tv_copy_qq_group);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the group number, not the single number, into the first clip item.
        assertEquals(globalInfo.qqGroup, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsTheInviteImageOnceAndSavesIt() {
        // Loads the user info so that AppData holds the account code that names the cached image
        // file.
        CacheClient.getInstance().getUserInfo();
        String code = AppData.getInstance().getUserInfo().accountCode;
        File image = new File(activity.getCacheDir(), "images/share_" + code + ".png");

        ShareDialog.show(activity, new HashMap<>());
        Dialog first = latest();
        click(first, R.id.rl_share);
        Await.until("the share", () -> !first.isShowing());
        // The share writes the downloaded invite image to images/share_<accountCode>.png in the
        // cache directory before reporting.
        assertTrue(image.length() > 0);
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());

        ShareDialog.show(activity, new HashMap<>());
        Dialog second = latest();
        click(second, R.id.rl_save_image);
        Await.until("the save", () -> !second.isShowing());
        // One invite-image request for two actions shows that saving reused the file the share had
        // written.
        assertEquals(1, backend.calls("api/GetInviteImgInfo"));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving inserts a new MediaStore image under the cached file's name and deletes nothing.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        && image.getName().equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME))));
    }

    @Test
    public void saveAndShareDownloadTheFetchedInviteImage() {
        // Waits until the start's own user-info request has been counted before the test loads and
        // edits the stored user info.
        Await.background("the start", () -> backend.calls("login/GetUserInfo") == 1);
        CacheClient.getInstance().getUserInfo();
        // The stored user info carries no image address; the invite-image request gives it.
        AppData.getInstance().getUserInfo().inviteImg = null;
        File image = new File(activity.getCacheDir(), "images/share_" + AppData.getInstance().getUserInfo().accountCode + ".png");

        ShareDialog.show(activity, new HashMap<>());
        Dialog save = latest();
        click(save, R.id.rl_save_image);
        Await.until("the save", () -> !save.isShowing());
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());

        // Deleting the saved file makes the share fetch and write the image again; the length
        // check then proves it did.
        assertTrue(image.delete());
        ShareDialog.show(activity, new HashMap<>());
        Dialog share = latest();
        click(share, R.id.rl_share);
        Await.until("the share", () -> !share.isShowing());
        assertTrue(image.length() > 0);
    }

    @Test
    public void shareWithoutUserInfoSaysSo() {
        // With every backend answer a 500, the start cannot load the user info that sharing needs;
        // finally restores 200 even when an assertion fails.
        backend.setHttpStatus(500);
        try {
            start();
            ShareDialog.show(activity, new HashMap<>());
            Dialog dialog = latest();
            click(dialog, R.id.tv_share);
            assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        } finally {
            backend.setHttpStatus(200);
        }
    }

    @Test
    public void thePrizePreviewListsTheRechargeRewards() {
        PrizePreviewDialog.showPrizePreview(activity, new HashMap<>());
        RecyclerView list = latest().findViewById(R.id.prize_list);
        // The fetched rewards reach the adapter's list on the main thread, not from the fetch's thread.
        Await.background("the fetch", () -> backend.calls("api/GetRechargeRewardList") == 1);
        // A zero count just after the request is counted shows the list is filled by a later task,
        // not during the fetch.
        assertEquals(0, list.getAdapter().getItemCount());
        Await.until("the rewards", () -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates child views only once it is measured and laid out; without this,
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        TextView name = list.getChildAt(0).findViewById(R.id.prize_name);
        assertEquals("心愿币", name.getText().toString());
    }

    /**
     * Builds the card passed to the speed-up dialog; only id is set, to 1.
     */
    private AppCard synthesizing() {
        AppCard card = new AppCard();
        card.id = 1;
        return card;
    }

    @Test
    public void watchingTheVideoSpeedsUp() {
        boolean[] refreshed = {false};
        SpeedUpSynthesisDialog.show(activity, new HashMap<>(), synthesizing(), () -> refreshed[0] = true);
        Dialog dialog = latest();
        click(dialog, R.id.rl_watch_video);
        Await.until("the speed-up", () -> refreshed[0]);
        // The backend counts one speed-up, and the stored VideoSpeed then reports 1 use.
        assertEquals(1, backend.videoSpeedCount());
        assertFalse(dialog.isShowing());
        assertEquals(Integer.valueOf(1), AppData.getInstance().getVideoSpeed().videoSpeedNum);
    }

    @Test
    public void aFailedAdLoadTakesTheLoadingIndicatorDown() {
        // Queues ten failing loads before start(), so no ad load the activity makes can succeed.
        GMMediationAdSdk.failNextLoads(10, 20005, "no fill");
        start();
        SpeedUpSynthesisDialog.show(activity, new HashMap<>(), synthesizing(), null);
        // No idling after this click, so latest() captures the loading dialog the click opened
        // before the failure callback runs on the next idle.
        latest().findViewById(R.id.rl_watch_video).performClick();
        Dialog loading = latest();
        ShadowLooper.idleMainLooper();
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void atTheLimitNoAdIsLoaded() {
        VideoSpeed full = new VideoSpeed();
        full.videoSpeedNum = 2;
        full.videoSpeedNumLimit = 2;
        // Storing 2 used of a limit of 2 makes the click stop at the limit check.
        AppData.getInstance().setVideoSpeed(full);
        // Clearing the rewarded ad first lets the null check below show that the click never
        // loaded one.
        SpeedUpSynthesisDialog.setRewardedAd(null);
        SpeedUpSynthesisDialog.show(activity, new HashMap<>(), synthesizing(), null);
        Dialog dialog = latest();
        click(dialog, R.id.rl_watch_video);
        assertEquals("次数已达上限，明日再来吧", ShadowToast.getTextOfLatestToast());
        assertNull(SpeedUpSynthesisDialog.getRewardedAd());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBackendLimitIsStoredAsTwoOfTwo() {
        // Two speed-up requests use up the backend's uses while the stored VideoSpeed is reset to
        // an empty one, so only the backend's answer to the click can report the limit.
        AppApiClient.getInstance().VideoSpeed(1);
        AppApiClient.getInstance().VideoSpeed(1);
        AppData.getInstance().setVideoSpeed(new VideoSpeed());
        SpeedUpSynthesisDialog.show(activity, new HashMap<>(), synthesizing(), null);
        click(latest(), R.id.rl_watch_video);
        // Polls for a non-null videoSpeedNum, because new VideoSpeed() leaves it null.
        Await.until("the stored limit", () -> AppData.getInstance().getVideoSpeed().videoSpeedNum != null);
        assertEquals(Integer.valueOf(2), AppData.getInstance().getVideoSpeed().videoSpeedNum);
        assertEquals(Integer.valueOf(2), AppData.getInstance().getVideoSpeed().videoSpeedNumLimit);
    }

    @Test
    public void theRewardIsShown() {
        Reward reward = new Reward();
        reward.rewardKey = "wish_coin";
        reward.rewardName = "心愿币";
        reward.rewardNum = 10;
        // The key wish_coin selects the ic_wish_coin mipmap, and rewardNum 10 is shown as x10.
        CongratsOnTheRewardDialog.show(activity, new HashMap<>(), reward);
        Dialog dialog = latest();
        assertEquals("心愿币", ((TextView) dialog.findViewById(R.id.tv_reward_name)).getText().toString());
        assertEquals("x10", ((TextView) dialog.findViewById(R.id.tv_reward_num)).getText().toString());
        // getCreatedFromResId tells which resource the drawable was loaded from.
        assertEquals(R.mipmap.ic_wish_coin, shadowOf(((android.widget.ImageView) dialog.findViewById(R.id.iv_reward_icon)).getDrawable()).getCreatedFromResId());
        click(dialog, R.id.tv_reward_confirm);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForegroundLinearLayoutTakesItsForeground() {
        // An AttributeSet carrying android:foreground lets the constructor be checked for reading
        // that attribute into its foreground field.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@mipmap/ic_wish_coin")
                .build();
        ForegroundLinearLayout layout = new ForegroundLinearLayout(activity, attrs);
        assertNotNull(layout.foreground);
    }
}
