/*
 * Each row is inflated from one layout, and its views are looked up once in ViewHolder and
 * refilled on every bind. Quality art comes from CardUtils, which leaves a view unchanged for a
 * quality outside 1 to 4. The adapter reads the caller's list directly, so rows follow that list
 * after each notify.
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
 * Backs the full card list in the skip-fragments dialog. Each row shows the card picture, its
 * current count and quality decorations, and reports taps through Listener.
 */
public class CardListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Must not be null, because getItemCount calls size() on it.
     */
    public List<AppCard> cards;

    /**
     * The list is kept by reference, so callers that change it must notify this adapter.
     */
    public CardListAdapter(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is passed so
        // that the layout's own size parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_skip_fragments_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is valid for the list as it stood at the last notify, which is why every change
        // to the list must be notified.
        AppCard card = cards.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder cardHolder = (ViewHolder) holder;
        GlideUtils.load(cardHolder.picture, card.picture);
        // String.format uses the default locale, so the digits follow it.
        cardHolder.countText.setText(String.format("%d", card.cardNumNow));
        // Both branches are needed because holders are recycled. A badge shown for one card must
        // be hidden again when the row is rebound to a card with zero count.
        if (card.cardNumNow > 0) {
            cardHolder.badge.setVisibility(View.VISIBLE);
        } else {
            cardHolder.badge.setVisibility(View.GONE);
        }
        // All three views take their art from the same cardQuality. For quality 2, each view gets
        // the second image of its array.
        CardUtils.setCornerByQuality(cardHolder.cornerIcon, card.cardQuality);
        CardUtils.setFrameByQuality(cardHolder.frame, card.cardQuality);
        CardUtils.setQualityIcon(cardHolder.qualityIcon, card.cardQuality);
        // Set again on every bind so a tap reports the card now in this row. The listener is read
        // at tap time, so setListener may be called after binding.
        cardHolder.itemView.setOnClickListener(new SafeClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(card);
            }
        }));
    }

    public interface Listener {

        void onCardClick(AppCard card);
    }

    /**
     * Null until setListener is called; taps do nothing until then.
     */
    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Holds the six row views, found once when the holder is created, so that binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public ImageView badge;
        public TextView countText;
        public ImageView frame;
        public ImageView qualityIcon;
        public ImageView cornerIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            badge = itemView.findViewById(R.id.iv_badge);
            countText = itemView.findViewById(R.id.tv_count);
            frame = itemView.findViewById(R.id.iv_frame);
            qualityIcon = itemView.findViewById(R.id.iv_quality);
            cornerIcon = itemView.findViewById(R.id.iv_corner);
        }
    }
}
