/*
 * Shows one row per friend with avatar, nickname and a reward status, and lets the user claim a
 * friend's reward by tapping the row or its status label. The friend list is held by reference, so
 * when the activity refills that same list and calls notifyDataSetChanged, the rows show the new
 * contents. A claim calls the API off the main thread. On success it then shows a reward dialog on
 * the main thread and asks the live activity to reload, which refetches the list and rebinds the
 * rows.
 */
package com.my.app.ui.activity.my_good_friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.MyFriend;
import com.my.app.bean.Reward;
import com.my.app.sdk.AppApiClient;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.app.utils.GlideUtils;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The same list object the activity clears and refills on each load, so the item count and
     * each bound friend always come from its current contents.
     */
    public List<MyFriend> friends;
    
    public Adapter(Context context, List<MyFriend> friends) {
        this.context = context;
        this.friends = friends;
    }
    
    @Override
    public int getItemCount() {
        return friends.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        
        MyFriend friend = friends.get(position);

        GlideUtils.load(viewHolder.avatarImage, friend.headAvatar);
        viewHolder.nicknameText.setText(friend.nickname);
        
        // Status 0 shows "未激活", 1 shows "领取" and 2 shows "已领取"; 0 and 1 share one background. Any
        // other value sets neither background nor label, so a recycled row keeps whatever the
        // previous friend showed.
        if(friend.status == 0) {
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.o8o0));
            viewHolder.statusText.setText("未激活");
            
        } else if(friend.status == 1) {
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.o8o0));
            viewHolder.statusText.setText("领取");
        } else if(friend.status == 2) {
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.O〇0O8Oo));
            viewHolder.statusText.setText("已领取");
        }
        
        // One listener serves both the label and the whole row. It captures this friend object, so
        // the status it checks is the live field on the shared list entry, not the value seen at
        // bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only friends whose reward is ready to be claimed react to clicks
                if(friend.status == 1) {
                    // The claim request runs on its own thread to keep the network call off the
                    // main thread. The friend counts as claimed from the click, so a click before
                    // the reload starts no second request; a failed claim can be clicked again.
                    friend.status = 2;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Blocks this worker thread until the API answers. A non-null
                            // exception marks failure; otherwise the data is read as a Reward.
                            Resource<?> result = AppApiClient.getInstance().ReceiveFriendReward(friend.accountCode);
                            MyAppException error = result.getException();
                            if(error != null) {
                                // Restores the claimable state so a later click retries. The row
                                // is not rebound here, so its label stays as it was until the list
                                // reloads.
                                friend.status = 1;
                                ToastUtils.show(error.getMessage());
                            } else {
                                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is typed Resource<?>, so its data is cast to
                                        // Reward here.
                                        Reward reward = (Reward) result.getData();
                                        // Event parameters handed to the dialog, naming this
                                        // screen as the page the reward came from.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("page_source", MyGoodFriendActivity.class.getCanonicalName());
                                        // Fall back to a default amount when none is given
                                        if(reward.rewardNum == null) {
                                            reward.rewardNum = 1000;
                                        }
                                        // The dialog is hosted by the adapter's context, which is
                                        // the activity that created the adapter.
                                        CongratsOnTheRewardDialog.show(Adapter.getContext(Adapter.this), map, reward);
                                        // If the activity was destroyed while the request ran, the
                                        // instance is null and no reload happens. The claimed
                                        // status then exists only in this friend object.
                                        if(MyGoodFriendActivity.getInstance() != null) {
                                            MyGoodFriendActivity.getInstance().reloadFriends();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        };
        viewHolder.statusText.setOnClickListener(listener);
        viewHolder.rootLayout.setOnClickListener(listener);

    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.o〇〇〇8O0〇8, parent, false));
    }
    
    /**
     * Looks up the four views of one row once per inflated row, so binding needs no lookups. The
     * row layout must contain views with these ids and types, or an assignment fails with a
     * ClassCastException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
    
        public RelativeLayout rootLayout;
        public TextView statusText;
        public ImageView avatarImage;
        public TextView nicknameText;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.o〇0〇8o〇);
            statusText = itemView.findViewById(R.id.〇0oo0〇o);
            avatarImage = itemView.findViewById(R.id.〇〇);
            nicknameText = itemView.findViewById(R.id.〇80o);
        }

        public static ImageView getAvatarImage(ViewHolder holder) {
            return holder.avatarImage;
        }

        public static RelativeLayout getRootLayout(ViewHolder holder) {
            return holder.rootLayout;
        }

        public static TextView getNicknameText(ViewHolder holder) {
            return holder.nicknameText;
        }

        public static TextView getStatusText(ViewHolder holder) {
            return holder.statusText;
        }
    }
    
    /**
     * Static accessor the click handler uses to reach the adapter's context from inside its nested
     * anonymous classes.
     */
    public static Context getContext(Adapter adapter) {
        return adapter.context;
    }
}
