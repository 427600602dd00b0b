/*
 * Builds and shows a full-screen dialog that lists recharge rewards in a three-column grid.
 * showPrizePreview inflates the layout, shows the dialog with an empty list, then fetches the
 * rewards on a worker thread. When the fetch succeeds, it appends them on the main thread and
 * refreshes the Adapter. The Adapter turns each Item into a ViewHolder row and picks the icon by
 * the item's key. The items list is the one state the fetch callback and the Adapter share.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.RechargeReward;
import com.my.app.sdk.AppApiClient;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ShareHelper;

public class PrizePreviewDialog {

    public static final String TAG = "PrizePreviewDialog";

    public static ShareHelper sharedHelper;

    public static void showPrizePreview(Context context, final Map<String, Object> logInfo) {

        View rootView = View.inflate(context, R.layout.dialog_prize_preview, null);

        Dialog dialog = DialogManager.createDialog(context, logInfo);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);

        //设置dialog的宽高
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Both sizes are set on the window after setContentView and before show, so the dialog
        // fills the screen from the moment it appears.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        // The dialog appears before any data arrives, so the grid is empty until the posted
        // runnable below fills it.
        dialog.show();

        RecyclerView recyclerView = rootView.findViewById(R.id.prize_list);

        // The Adapter keeps this same list object, so rewards added to it later show up once the
        // Adapter is notified; the list is never replaced.
        List<Item> items = new ArrayList<>();
        final Adapter adapter = new Adapter(context, items);
        recyclerView.setAdapter(adapter);

        // Three columns per row: for example, seven rewards lay out as rows of 3, 3 and 1.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        // 加载奖励列表，完成后在视图线程刷新
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                Resource<List<RechargeReward>> result = AppApiClient.getInstance().GetRechargeRewardList();
                // If the request reports an exception, nothing is posted and the grid stays empty
                // while the dialog remains open.
                if (result.getException() == null) {
                    // The rewards are added and the adapter refreshed through the view's queue so
                    // that it runs on the main thread, not the executor thread.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (RechargeReward reward : result.getData()) {
                                items.add(new Item(reward.rechargeRewardKey, reward.rechargeRewardName, reward.rechargeRewardNum));
                            }
                            // A single full refresh runs after every reward has been added, rather
                            // than one notification per item.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        ImageView closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the close and OK buttons use this guard, so dismiss only runs while the
                // dialog is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        TextView okButton = rootView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * There is one view type, so the cast in onBindViewHolder holds because onCreateViewHolder
     * only ever returns this file's ViewHolder.
     */
    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<Item> items;

        public Adapter(Context context, List<Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Item item = items.get(position);
            viewHolder.nameView.setText(item.name);
            // String.format uses the default locale, so the digits shown follow the device's
            // locale.
            viewHolder.countView.setText(String.format("%d", item.count));
            // Only these two keys set an icon; any other key clears the icon a recycled holder
            // showed.
            if ("wish_coin".equals(item.key)) {
                viewHolder.iconView.setImageDrawable(context.getDrawable(R.mipmap.ic_wish_coin));
            } else if ("rare_card".equals(item.key)) {
                viewHolder.iconView.setImageDrawable(context.getDrawable(R.mipmap.ic_rare_card));
            } else {
                viewHolder.iconView.setImageDrawable(null);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row take the RecyclerView's
            // layout params, while RecyclerView itself attaches the view.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_prize_preview, parent, false);
            return new ViewHolder(itemView);
        }
    }

    /**
     * Looks up the three row views once per holder, so binding a recycled row only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView countView;
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countView = itemView.findViewById(R.id.prize_count);
            this.iconView = itemView.findViewById(R.id.prize_icon);
            this.nameView = itemView.findViewById(R.id.prize_name);
        }
    }

    /**
     * Copies the key, name and count from a RechargeReward; the key is what onBindViewHolder
     * matches to choose an icon.
     */
    public static class Item {
        public String key;
        public String name;
        public Integer count;

        public Item(String key, String name, Integer count) {
            this.key = key;
            this.name = name;
            this.count = count;
        }
    }
}
