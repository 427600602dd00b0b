/*
 * Keeps at most one loading dialog in a lazily created singleton. show() first dismisses and drops
 * any earlier dialog, then creates a non-cancellable one. dismiss() closes it and clears the
 * reference.
 */
package com.my.app.ui.dialog.utils;

import android.app.Dialog;
import android.content.Context;

import com.my.app.R;

/**
 * One small progress dialog at a time, shown while a call runs.
 */
public class LoadingUtils {

    private static volatile LoadingUtils instance;

    /**
     * Uses double-checked locking; the volatile field lets other threads see the fully built
     * instance.
     */
    public static LoadingUtils getInstance() {
        if (instance == null) {
            synchronized (LoadingUtils.class) {
                if (instance == null) {
                    instance = new LoadingUtils();
                }
            }
        }
        return instance;
    }

    private Dialog dialog;

    public void show(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        // Calling it with no dialog, or twice in a row, does nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
