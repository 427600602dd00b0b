/*
 * Shows each Item as an item_card_quality cell with its name and count. A tap changes nothing on
 * screen; it only sends a button_click event whose button_name is the item's name and whose
 * page_name is whatever setPageName last stored. Its items come from
 * CardHolderRepository.getItems.
 */
package com.my.app.ui.activity.card_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.sdk.EventTrackSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How many cards the user holds of each quality. A tap on a cell is tracked on the page set with
 * setPageName.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public Context context;
    public List<Item> items;
    /**
     * Null until setPageName is called. The click handler reads it at tap time, so a later
     * setPageName also applies to cells already bound.
     */
    public String pageName;

    public ItemAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getItemCount() {
        // items must not be null; an empty list shows no cells.
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_quality, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.name.setText(item.name);
        // String.valueOf turns the int into text, because setText(int) would treat the count as a
        // resource id.
        holder.count.setText(String.valueOf(item.count));
        holder.itemView.setOnClickListener(v -> {
            // Checked at tap time, so no map is built while tracking is off.
            if (EventTrackSdk.getInstance().isEnabled()) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("category", "button_click");
                // The displayed label doubles as the tracked button name, so renaming a label
                // changes the reported value.
                properties.put("button_name", item.name);
                properties.put("page_name", pageName);
                EventTrackSdk.getInstance().track(properties);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_quality_name);
            count = itemView.findViewById(R.id.tv_quality_count);
        }
    }

    /**
     * A card quality and how many cards of it the user holds.
     */
    public static class Item {
        public String name;
        public int count;

        public Item(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }
}
