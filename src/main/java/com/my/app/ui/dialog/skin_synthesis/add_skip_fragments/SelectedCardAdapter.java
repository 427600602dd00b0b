/*
 * Adapter for the chosen cards. It binds the same per-row art as the card list from its own row
 * layout. It reads the caller's list by reference, so the selection changes on screen when the
 * caller adds to or removes from that list and calls notifyDataSetChanged.
 */
package com.my.app.ui.dialog.skin_synthesis.add_skip_fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.ui.view.CardUtils;
import com.my.app.utils.GlideUtils;

import java.util.List;

import unnamed.SafeClickListener;

/**
 * Shows the selected cards. Only a tap on the ribbon, not the whole row, reports the card.
 */
public class SelectedCardAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Shared with the caller. size() is called on it, so it must not be null.
     */
    public List<AppCard> cards;

    public SelectedCardAdapter(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // Counts hidden zero-count cards too.
        return cards.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_skip_fragments_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppCard card = cards.get(position);
        // The cast holds because onCreateViewHolder only makes this ViewHolder type.
        ViewHolder cardHolder = (ViewHolder) holder;
        // Cards with a zero count stay in the list and keep their position; only the row view is
        // hidden. The else branch restores rows reused from a hidden card.
        if (card.cardNumNow > 0) {
            cardHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            cardHolder.itemView.setVisibility(View.GONE);
        }
        GlideUtils.load(cardHolder.picture, card.picture);
        CardUtils.setCornerByQuality(cardHolder.cornerIcon, card.cardQuality);
        CardUtils.setFrameByQuality(cardHolder.frame, card.cardQuality);
        CardUtils.setQualityIcon(cardHolder.qualityIcon, card.cardQuality);
        // For example, a cardNumNow of 3 shows "3", with digits in the default locale that
        // String.format uses.
        cardHolder.countText.setText(String.format("%d", card.cardNumNow));
        // Set again on every bind so a tap reports the card now bound. The listener is read at tap
        // time.
        cardHolder.ribbon.setOnClickListener(new SafeClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(card);
            }
        }));
    }

    public interface Listener {

        void onCardClick(AppCard card);
    }

    /**
     * Null until setListener is called; ribbon taps report nothing until then.
     */
    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's six views once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cornerIcon;
        public ImageView picture;
        public ImageView frame;
        public ImageView qualityIcon;
        public TextView countText;
        public ImageView ribbon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cornerIcon = itemView.findViewById(R.id.iv_corner);
            picture = itemView.findViewById(R.id.iv_picture);
            frame = itemView.findViewById(R.id.iv_frame);
            qualityIcon = itemView.findViewById(R.id.iv_quality);
            countText = itemView.findViewById(R.id.tv_count);
            ribbon = itemView.findViewById(R.id.iv_ribbon);
        }
    }
}
