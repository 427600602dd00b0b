/*
 * Validates a card, then shows a full-screen preview of it: picture, name, quality artwork, how
 * many more copies are needed to synthesize, and share, cancel and confirm controls. All of it
 * happens inside the single static show call. That call checks the card, builds and shows the
 * dialog, fills the views, and wires click handlers that close over the local dialog. The confirm
 * handler dismisses the dialog before it calls Listener.onConfirm, so the caller resumes with the
 * preview already gone.
 */
package com.my.app.ui.dialog.skin_synthesis;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.dto.AppCard;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.ui.dialog.DialogManager;
import com.my.app.ui.dialog.ShareDialog;
import com.my.app.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.SafeClickListener;

public class SkinPreviewDialog {
    public static final String TAG = "SkinPreviewDialog";

    /**
     * Callback for the confirm control; it is invoked from the click handler after the dialog has
     * been dismissed.
     */
    public interface Listener {
        void onConfirm();
    }

    public static GroMoreSdk adHelper;

    /**
     * Both null checks return with a toast before any view is inflated, so bad data never produces
     * a dialog. A missing limit is not an error: 3 is written back into the caller's card, so the
     * object keeps that value after this call.
     */
    public static void show(Context context, Map<String, Object> params, AppCard appCard, Listener confirmListener) {
        if (appCard == null) {
            ToastUtils.show("数据错误，卡片数据空");
            return;
        }
        if (appCard.cardNumNow == null) {
            ToastUtils.show("数据错误，卡片数量空");
            return;
        }
        if (appCard.cardNumLimit == null) {
            appCard.cardNumLimit = 3;
        }
        View view = View.inflate(context, R.layout.OO〇800Oo8, null);
        Dialog dialog = DialogManager.createDialog(
                context, params);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true) and clears the
        // cancelable flag again. On a standard Dialog this means neither the back key nor an
        // outside tap closes it; only the handlers below do.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The window attributes are widened to fill the screen in both directions and passed back
        // through setAttributes so the window applies the new size.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        ImageView ivShare = view.findViewById(R.id.O8Oo0oO);
        // The share dialog gets only a page_source entry naming this class; the params passed to
        // show are not forwarded to it.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> logInfo = new HashMap<>();
                logInfo.put("page_source", SkinPreviewDialog.class.getCanonicalName());
                ShareDialog.show(context, logInfo);
            }
        });
        // Visibility is decided once from AppConstants.shareEnabled when the dialog is built, so a
        // later change to the flag does not affect an open preview.
        if (AppConstants.shareEnabled) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
        }
        ImageView ivQuality = view.findViewById(R.id.〇〇o08);
        ImageView ivQualityIcon = view.findViewById(R.id.o〇8〇);
        TextView tvDes = view.findViewById(R.id.〇OOO);
        TextView tvProDes = view.findViewById(R.id.O0O8O00);
        TextView tvNumNow = view.findViewById(R.id.oo00〇o〇o8);
        TextView tvLimit = view.findViewById(R.id.〇O8oo〇8o8);
        TextView tvNumLimit = view.findViewById(R.id.O〇0);
        tvNumNow.setText(String.format("%d", appCard.cardNumNow));
        ImageView ivCard = view.findViewById(R.id.〇O8OO);
        GlideUtils.load(ivCard, appCard.picture);
        RelativeLayout rlCard = view.findViewById(R.id.o8〇o8〇0〇);

        TextView tvTitle = view.findViewById(R.id.O8oOo8);
        tvTitle.setText(appCard.name);
        // Remaining count is limit minus current, clamped at zero for display. With the default
        // limit 3 and 1 card held it reads 2; with 5 held the raw -2 shows as 0.
        int syn = appCard.cardNumLimit - appCard.cardNumNow;
        tvDes.setText("合成还需" + (syn >= 0 ? syn : 0) + "张");
        tvNumNow.setText(String.valueOf(appCard.cardNumNow));
        tvNumLimit.setText(String.valueOf(appCard.cardNumLimit));
        // Quality values 1 to 4 each pick their own background, icon and label drawables; any
        // other value leaves whatever the layout defines.
        if (appCard.cardQuality == 4) {
            rlCard.setBackground(context.getDrawable(R.mipmap.o〇oo));
            ivQualityIcon.setImageDrawable(context.getDrawable(R.mipmap.O〇00));
            ivQuality.setImageDrawable(context.getDrawable(R.mipmap.〇〇〇8o));
        } else if (appCard.cardQuality == 3) {
            rlCard.setBackground(context.getDrawable(R.mipmap.oOO8o));
            ivQualityIcon.setImageDrawable(context.getDrawable(R.mipmap.o008O8〇0));
            ivQuality.setImageDrawable(context.getDrawable(R.mipmap.o〇8OOo));
        } else if (appCard.cardQuality == 2) {
            rlCard.setBackground(context.getDrawable(R.mipmap.〇88〇〇00o8));
            ivQualityIcon.setImageDrawable(context.getDrawable(R.mipmap.O8O));
            ivQuality.setImageDrawable(context.getDrawable(R.mipmap.o8O8oo0));
        } else if (appCard.cardQuality == 1) {
            rlCard.setBackground(context.getDrawable(R.mipmap.O〇8oO〇O));
            ivQualityIcon.setImageDrawable(context.getDrawable(R.mipmap.〇0〇));
            ivQuality.setImageDrawable(context.getDrawable(R.mipmap.O8〇o0));
        }

        RelativeLayout rlCancel = view.findViewById(R.id.〇O〇O〇0oo8);
        TextView tvCancel = view.findViewById(R.id.oOO800o0);
        // One listener instance serves both the text and its container, so a tap on either does
        // the same thing: dismiss only, with no callback.
        SafeClickListener listener = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(listener);
        rlCancel.setOnClickListener(listener);
        TextView tvConfirm = view.findViewById(R.id.O0888);
        RelativeLayout rlConfirm = view.findViewById(R.id.OoO8);
        // A null confirmListener just closes the dialog; otherwise the callback runs after
        // dismissal.
        SafeClickListener confirmClickListener = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        tvConfirm.setOnClickListener(confirmClickListener);
        rlConfirm.setOnClickListener(confirmClickListener);
    }
}
