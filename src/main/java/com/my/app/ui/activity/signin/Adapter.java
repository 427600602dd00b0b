/*
 * Binds each Data.Item to an item_signin_day cell: the day number, the reward amount and name, and
 * a received label that shows only when isReceive is 1. Once setData has been called, the cell for
 * the next day to sign is activated while today's sign-in is not done. data is read at bind time.
 */
package com.my.app.ui.activity.signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

import java.util.List;

/**
 * The sign-in days: each cell shows its day, its reward, and whether the reward was received.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    public Context context;
    public List<Data.Item> items;
    public Data data;

    public Adapter(Context context, List<Data.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The sign-in state the cells belong to; the day to sign next is marked.
     */
    public void setData(Data data) {
        // Does not redraw anything, so the caller must notify the adapter for the activated state
        // to change.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // items must not be null; an empty list shows no cells.
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_signin_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data.Item item = items.get(position);
        holder.day.setText(String.format("第%d天", item.signDay));
        holder.rewardNum.setText(String.format("X%d", item.rewardNum));
        holder.rewardName.setText(item.rewardName);
        holder.received.setVisibility(item.isReceive == 1 ? View.VISIBLE : View.GONE);
        // Example: data.signDay 2 and isSign 0 activate the cell with signDay 3. Once isSign is 1
        // no cell is activated, and a null data activates none.
        holder.itemView.setActivated(data != null && data.isSign != 1 && item.signDay == data.signDay + 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView day;
        public TextView rewardNum;
        public TextView rewardName;
        public TextView received;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.tv_sign_day);
            rewardNum = itemView.findViewById(R.id.tv_reward_num);
            rewardName = itemView.findViewById(R.id.tv_reward_name);
            received = itemView.findViewById(R.id.tv_received);
        }
    }
}
