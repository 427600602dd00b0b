/*
 * Builds a full-screen reward dialog through DialogManager, so showing it also sends one tracking
 * event that carries logInfo. The icon, name and count are filled in after show() has run, on the
 * view that is already attached.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.Reward;

import java.util.Map;

/**
 * Shows a reward the user received: its icon, name and amount, and a button that closes it.
 */
public class CongratsOnTheRewardDialog {

    public static void show(Context context, Map<String, Object> logInfo, Reward reward) {
        View view = View.inflate(context, R.layout.dialog_congrats_on_the_reward, null);
        final Dialog dialog = DialogManager.createDialog(context, logInfo);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        ImageView icon = view.findViewById(R.id.iv_reward_icon);
        // Only the keys "wish_coin" and "rare_card" choose an icon. Any other key leaves whatever
        // image the layout sets.
        if ("wish_coin".equals(reward.rewardKey)) {
            icon.setImageDrawable(context.getDrawable(R.mipmap.ic_wish_coin));
        } else if ("rare_card".equals(reward.rewardKey)) {
            icon.setImageDrawable(context.getDrawable(R.mipmap.ic_rare_card));
        }
        ((TextView) view.findViewById(R.id.tv_reward_name)).setText(reward.rewardName);
        ((TextView) view.findViewById(R.id.tv_reward_num)).setText(String.format("x%d", reward.rewardNum));
        // Because of setCancelable(false), back presses and outside taps do nothing, so this
        // listener is the only way the dialog closes. It closes the dialog made in this call.
        view.findViewById(R.id.tv_reward_confirm).setOnClickListener(v -> dialog.dismiss());
    }
}
