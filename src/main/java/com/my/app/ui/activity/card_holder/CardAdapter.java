/*
 * Binds each AppCard to an item_card row: the picture through GlideUtils, the name, a count
 * prefixed with x, and a quality icon, with the row's selected state taken from card.select. A tap
 * clears select on every card in the list, sets it on the tapped card and redraws every row, so at
 * most one card is selected. The list is held by reference, so whoever supplied it sees the
 * changed flags.
 */
package com.my.app.ui.activity.card_holder;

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

/**
 * The user's cards; a tap selects that card alone.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    public Context context;
    public List<AppCard> cards;

    public CardAdapter(Context context, List<AppCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // cards must not be null; an empty list shows no rows.
        return cards.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppCard card = cards.get(position);
        GlideUtils.load(holder.picture, card.picture);
        holder.name.setText(card.name);
        // cardNumNow is an Integer, and %d formats null as the text null, so a missing count shows
        // as xnull.
        holder.count.setText(String.format("x%d", card.cardNumNow));
        CardUtils.setQualityIcon(holder.quality, card.cardQuality);
        // Driven only by card.select, so a recycled row never keeps the selection of the card it
        // showed before.
        holder.itemView.setSelected(card.select);
        holder.itemView.setOnClickListener(v -> {
            for (AppCard other : cards) {
                other.select = false;
            }
            card.select = true;
            // Every row is rebound, because the row that was selected before may be anywhere in
            // the list and must lose its state too.
            notifyDataSetChanged();
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView count;
        public ImageView quality;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_card_picture);
            name = itemView.findViewById(R.id.tv_card_name);
            count = itemView.findViewById(R.id.tv_card_count);
            quality = itemView.findViewById(R.id.iv_card_quality);
        }
    }
}
