/*
 * Shows a grid of tappable text entries and leaves only the tapped one selected. The list is the
 * same object the caller passes in, so the caller's later changes to it appear after a notify. A
 * tap clears every flag, marks the tapped entry and redraws all rows, and the caller reads the
 * flags back to find the choice.
 */
package com.my.app.ui.activity.prize_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

import java.util.List;

import unnamed.SafeClickListener;

public class Adapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference, not copied: the activity clears and refills this same list.
     */
    public List<Item> items;

    public Adapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    // ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_name);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.label.setText(item.name);
        // The flag sets the label's selected view state, so each rebind updates the row's look to
        // match it.
        viewHolder.label.setSelected(item.selected);
        viewHolder.itemView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every flag before setting one keeps a single selection. The full notify
                // is needed because the row that was selected before, wherever it sits in the
                // list, must be rebound to lose its highlight.
                for (Item i : items) {
                    i.selected = false;
                }
                item.selected = true;

                notifyDataSetChanged();
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_prize_area, parent, false));
    }


    public static class Item {
        public String name;
        public boolean selected;
        /**
         * Carried unchanged into the claim request as sourceType.
         */
        public int sourceType;

        public Item(String name, boolean selected, int sourceType) {
            this.name = name;
            this.selected = selected;
            this.sourceType = sourceType;
        }
    }

}
