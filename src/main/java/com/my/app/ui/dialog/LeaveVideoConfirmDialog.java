/*
 * Shows a full-width dialog, as high as its content, that asks whether to leave a video and
 * reports the choice to a Listener. show() stores the new dialog in the static field before any
 * button can be tapped. The click handlers read it back through getDialog() at tap time.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.app.R;

/**
 * The only handle is a static field. Each show() replaces it, and both buttons dismiss whichever
 * dialog was shown last.
 */
public class LeaveVideoConfirmDialog {

    /**
     * It is public and static, so any code can read or overwrite it. It is null until the first
     * show().
     */
    public static Dialog dialog;

    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * One of the two methods runs per button tap. Neither runs when the dialog goes away some
     * other way, such as a dismiss() from other code.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Each call builds a new dialog and view. An earlier dialog that is still showing is not
     * dismissed here.
     */
    public static void show(Context context, int seconds, Listener listener) {
        View view = View.inflate(context, R.layout.Ooo, null);
        dialog = new Dialog(context, R.style.〇Ooo);
        // setCancelable(false) below also turns off touch-outside cancelling, so only the two
        // buttons close this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        TextView messageText = view.findViewById(R.id.〇8o00〇);
        messageText.setText("观看视频满15秒即可获得奖励确认要离开吗？");

        TextView confirmButton = view.findViewById(R.id.〇OO〇〇〇0);
        TextView cancelButton = view.findViewById(R.id.〇0oo0〇o);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees it gone.
                // A null listener is allowed.
                LeaveVideoConfirmDialog.getDialog().dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // Cancel works like confirm: it dismisses first, then calls onCancel if a listener was
        // given.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveVideoConfirmDialog.getDialog().dismiss();

                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
    }
}
