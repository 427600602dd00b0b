/*
 * Shows a full-screen notice for a successful synthesis, with the card's picture, quality icon and
 * name taken from a GiftDetail. show builds and displays the dialog and then wires two exits. The
 * close icon only dismisses and logs. The confirm button dismisses, refreshes PrizeRecordDialog
 * and logs its own event. Tracking events are sent only when EventTrackSdk reports it is enabled.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.app.R;
import com.my.app.bean.GiftDetail;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.view.CardUtils;
import com.my.app.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.SafeClickListener;

public class SyntheticSuccessDialog {

    /**
     * giftDetail is dereferenced without a check, so callers must pass a non-null one.
     */
    public static void show(Context context, Map<String, Object> params, GiftDetail giftDetail) {
        View view = View.inflate(context, R.layout.OO, null);
        Dialog dialog = DialogManager.createDialog(
                context, params);
        // The final setCancelable(false) leaves the two buttons below as the only way to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        ImageView ivClose = view.findViewById(R.id.o〇8o〇0〇O);
        // Unlike the confirm button, closing here does not refresh PrizeRecordDialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "关闭");
                    map.put("page_name", SyntheticSuccessDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });
        ImageView ivCard = view.findViewById(R.id.〇O8OO);
        ImageView ivQuality = view.findViewById(R.id.oOO00o00);
        GlideUtils.load(ivCard, giftDetail.picture);
        CardUtils.setQualityIcon(ivQuality, giftDetail.cardQuality);
        TextView tvTitle = view.findViewById(R.id.O〇O8);
        tvTitle.setText(giftDetail.name);

        RelativeLayout rlConfirm = view.findViewById(R.id.o〇8OOo);
        // Dismisses first, then refreshes PrizeRecordDialog, then logs the tap under the confirm
        // button's label.
        rlConfirm.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PrizeRecordDialog.refresh();
                if (EventTrackSdk.getInstance().isEnabled()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("category", "button_click");
                    map.put("button_name", "知道了");
                    map.put("page_name", SyntheticSuccessDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(map);
                }
            }
        }));
    }
}
