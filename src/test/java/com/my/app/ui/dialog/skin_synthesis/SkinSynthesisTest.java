/*
 * Tests the skin synthesis dialogs against the stub backend. Cards are picked from a gift's list
 * through the preview dialog into the selected list and then sent as api/SyntheticCard. The
 * preview's remaining count, the success and failure dialogs, the retry that needs a video, and
 * the two card adapters are checked separately. Each test starts MainActivity itself through
 * main(); one first queues failing ad loads so the video cannot be shown.
 */
package com.my.app.ui.dialog.skin_synthesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AppApiClient;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.skin_synthesis.add_skip_fragments.CardListAdapter;
import com.my.app.ui.dialog.skin_synthesis.add_skip_fragments.SelectedCardAdapter;
import com.my.testing.Await;

import org.json.JSONArray;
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
public class SkinSynthesisTest {

    private final AppBackend backend = AppBackend.start();

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work that setup posted to the main looper finish before the test builds
        // dialogs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void layout(RecyclerView list) {
        // An exact 1000 by 300 size makes the list create the child views that are clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
    }

    /**
     * Either count may be null to reach the missing-count path; cardId, name and quality are
     * fixed.
     */
    private static AppCard card(Integer now, Integer limit) {
        AppCard card = new AppCard();
        card.cardId = 1;
        card.name = "card";
        card.cardQuality = 2;
        card.cardNumNow = now;
        card.cardNumLimit = limit;
        return card;
    }

    @Test
    public void twoCardsChosenThroughThePreviewAreSynthesized() {
        MainActivity activity = main();
        // The gift detail is fetched directly from the stub backend on the test thread.
        GiftDetail gift = AppApiClient.getInstance().GetGiftDetail(201).getData();
        SkinSynthesisDialog.show(activity, new HashMap<>(), gift);
        Dialog synthesis = ShadowDialog.getLatestDialog();
        RecyclerView cards = synthesis.findViewById(R.id.rv_cards);
        // Each pass lays the list out again, clicks card i to open its preview and presses a
        // control in that newest dialog; after two passes the selected list holds two cards.
        for (int i = 0; i < 2; i++) {
            layout(cards);
            click(cards.getChildAt(i));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.OoO8));
        }
        assertEquals(2, ((RecyclerView) synthesis.findViewById(R.id.rv_selected)).getAdapter().getItemCount());

        click(synthesis.findViewById(R.id.tv_synthesize));
        // Waits until the newest dialog contains the outcome's view, which also shows the
        // synthesis dialog was dismissed.
        Await.until("the outcome", () -> ShadowDialog.getLatestDialog().findViewById(R.id.o〇8OOo) != null);
        assertFalse(synthesis.isShowing());
        // The last SyntheticCard request carries the two picked entries, in this order, under
        // data.syntheticCardList.
        assertEquals(List.of(2011, 2012), toList(backend.lastRequest("api/SyntheticCard").getAsJsonObject("data").getAsJsonArray("syntheticCardList")));
    }

    private static List<Integer> toList(com.google.gson.JsonArray array) {
        List<Integer> list = new ArrayList<>();
        // getAsInt throws for an element that is not a number.
        array.forEach(e -> list.add(e.getAsInt()));
        return list;
    }

    @Test
    public void thePreviewCountsWhatIsStillNeededAndRefusesACardWithoutCount() {
        MainActivity activity = main();
        SkinPreviewDialog.show(activity, new HashMap<>(), card(5, 3), null);
        Dialog preview = ShadowDialog.getLatestDialog();
        // With 5 held and 3 needed, 3 - 5 = -2 is shown as 0 rather than a negative count.
        assertEquals("合成还需0张", ((TextView) preview.findViewById(R.id.〇OOO)).getText().toString());

        // A null count only shows the data-error toast; no new dialog opens, so the latest is
        // still the first preview.
        SkinPreviewDialog.show(activity, new HashMap<>(), card(null, 3), null);
        assertEquals("数据错误，卡片数量空", ShadowToast.getTextOfLatestToast());
        assertSame(preview, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSuccessDialogShowsTheCardAndCloses() {
        MainActivity activity = main();
        GiftDetail gift = AppApiClient.getInstance().GetGiftDetail(101).getData();
        SyntheticSuccessDialog.show(activity, new HashMap<>(), gift);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(gift.name, ((TextView) dialog.findViewById(R.id.O〇O8)).getText().toString());
        click(dialog.findViewById(R.id.o〇8OOo));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRetryAfterTheVideoResetsTheFailedRecord() throws Exception {
        MainActivity activity = main();
        GiftDetail failed = AppApiClient.getInstance().SyntheticCard("102", new JSONArray("[1021,1022]")).getData();
        // The backend records this synthesis flow with status 2, the state the retry must reset.
        assertEquals(2, backend.flowStatus(failed.flowId));

        SyntheticFailureDialog.show(activity, new HashMap<>(), failed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.OoO8));
        // The press plays the video, and the retry request that follows resets the flow status to
        // 0.
        Await.until("the retry", () -> !dialog.isShowing());
        assertEquals(0, backend.flowStatus(failed.flowId));
    }

    @Test
    public void withoutTheVideoNoRetryIsAsked() throws Exception {
        // Queues ten failing loads before start, so the video the retry needs cannot load.
        GMMediationAdSdk.failNextLoads(10, 20005, "no fill");
        MainActivity activity = main();
        GiftDetail failed = AppApiClient.getInstance().SyntheticCard("102", new JSONArray("[1021,1022]")).getData();

        SyntheticFailureDialog.show(activity, new HashMap<>(), failed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.OoO8));
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        // Without the video the failure dialog stays open and no retry request reaches the
        // backend.
        assertTrue(dialog.isShowing());
        assertEquals(0, backend.calls("api/FailureSyntheticAgain"));
    }

    @Test
    public void theCardListsShowCountsAndTakeCardsOut() {
        MainActivity activity = main();
        List<AppCard> cards = List.of(card(2, 3), card(0, 3));
        CardListAdapter cardListAdapter = new CardListAdapter(activity, cards);
        FrameLayout parent = new FrameLayout(activity);
        // createViewHolder and bindViewHolder are the adapter's public entry points, used here
        // without a RecyclerView; view type 0.
        CardListAdapter.ViewHolder held = (CardListAdapter.ViewHolder) cardListAdapter.createViewHolder(parent, 0);
        cardListAdapter.bindViewHolder(held, 0);
        // A count of 2 shows the badge, and a count of 0 hides it.
        assertEquals(View.VISIBLE, held.badge.getVisibility());
        cardListAdapter.bindViewHolder(held, 1);
        assertEquals(View.GONE, held.badge.getVisibility());

        List<AppCard> reported = new ArrayList<>();
        SelectedCardAdapter selectedCardAdapter = new SelectedCardAdapter(activity, cards);
        // Tapping a bound holder's ribbon must report that position's card to the listener.
        selectedCardAdapter.setListener(reported::add);
        SelectedCardAdapter.ViewHolder selected = (SelectedCardAdapter.ViewHolder) selectedCardAdapter.createViewHolder(parent, 0);
        selectedCardAdapter.bindViewHolder(selected, 0);
        click(selected.ribbon);
        assertEquals(List.of(cards.get(0)), reported);
    }
}
