/*
 * In this full-screen dialog the user picks cards to synthesize a gift. Two local lists are shared
 * with their adapters: tapping a card opens SkinPreviewDialog, whose callback adds that card to
 * the selection, and tapping a selected card's ribbon removes it. The synthesize button sends the
 * selected card ids on a background thread and comes back on the main thread. There it either
 * toasts the error, or closes this dialog and opens the success or failure dialog according to the
 * returned status.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.sdk.AppApiClient;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.skin_synthesis.add_skip_fragments.CardListAdapter;
import com.my.app.ui.dialog.skin_synthesis.add_skip_fragments.SelectedCardAdapter;
import com.my.app.ui.view.CardUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.GlideUtils;
import com.my.common.resource.Resource;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SafeClickListener;

/**
 * Synthesis of a gift (a skin) from its cards: the cards to choose from, the chosen ones, and the
 * button that sends them. The outcome opens the success or the failure dialog.
 */
public class SkinSynthesisDialog {

    /** The GiftDetail status the backend gives a successful synthesis. */
    public static final int SYNTHETIC_SUCCESS = 1;

    /**
     * params is passed on to every dialog opened from here, so each of them reports its show event
     * with the same tracking data.
     */
    public static void show(Context context, Map<String, Object> params, GiftDetail giftDetail) {
        View view = View.inflate(context, R.layout.dialog_skin_synthesis, null);
        Dialog dialog = DialogManager.createDialog(context, params);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        GlideUtils.load((ImageView) view.findViewById(R.id.iv_gift_picture), giftDetail.picture);
        CardUtils.setQualityIcon(view.findViewById(R.id.iv_gift_quality), giftDetail.cardQuality);
        ((TextView) view.findViewById(R.id.tv_gift_name)).setText(giftDetail.name);

        // A null card list on the gift becomes an empty list, so the adapter's getItemCount never
        // sees null.
        List<AppCard> cards = giftDetail.syntheticCardList != null ? giftDetail.syntheticCardList : new ArrayList<>();
        // selected is shared by reference with selectedAdapter. Every change to it below is
        // followed by notifyDataSetChanged so the row list redraws.
        List<AppCard> selected = new ArrayList<>();
        CardListAdapter cardAdapter = new CardListAdapter(context, cards);
        SelectedCardAdapter selectedAdapter = new SelectedCardAdapter(context, selected);
        RecyclerView cardList = view.findViewById(R.id.rv_cards);
        cardList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        cardList.setAdapter(cardAdapter);
        RecyclerView selectedList = view.findViewById(R.id.rv_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        selectedList.setAdapter(selectedAdapter);

        cardAdapter.setListener(card -> SkinPreviewDialog.show(context, params, card, () -> {
            // The contains check stops a card from being added twice when it is previewed and
            // confirmed again.
            if (!selected.contains(card)) {
                selected.add(card);
                selectedAdapter.notifyDataSetChanged();
            }
        }));
        selectedAdapter.setListener(card -> {
            selected.remove(card);
            selectedAdapter.notifyDataSetChanged();
        });

        view.findViewById(R.id.tv_synthesize).setOnClickListener(new SafeClickListener(v -> {
            // ids is built from selected at tap time, in selection order. With nothing selected,
            // an empty array is sent.
            JSONArray ids = new JSONArray();
            for (AppCard card : selected) {
                ids.put(card.cardId);
            }
            AppThreadPoolUtils.getInstance().runSubThread(() -> {
                // The API call runs off the main thread. Its result, and everything that touches
                // views, goes back through runOnMainThread.
                Resource<GiftDetail> result = AppApiClient.getInstance().SyntheticCard(String.valueOf(giftDetail.id), ids);
                AppThreadPoolUtils.getInstance().runOnMainThread(() -> {
                    // On failure the dialog stays open and keeps the selection, so the user can
                    // press synthesize again.
                    if (result.getException() != null) {
                        ToastUtils.show(result.getException().getMessage());
                        return;
                    }
                    dialog.dismiss();
                    // For example, a returned status of 1 opens SyntheticSuccessDialog, and 0 or
                    // any other value opens SyntheticFailureDialog.
                    if (result.getData().status == SYNTHETIC_SUCCESS) {
                        SyntheticSuccessDialog.show(context, params, result.getData());
                    } else {
                        SyntheticFailureDialog.show(context, params, result.getData());
                    }
                });
            });
        }));
    }
}
