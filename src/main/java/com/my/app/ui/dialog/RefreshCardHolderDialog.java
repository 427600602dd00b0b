/*
 * Shows a full-screen dialog with a close button and a refresh button. Close only dismisses it.
 * Refresh dismisses it first and then calls the caller's Listener. The Dialog comes from
 * DialogManager, which receives the caller's log map.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.app.R;

import java.util.Map;

public class RefreshCardHolderDialog {
    public static final String TAG = "RefreshCardHolderDialog";

    /**
     * Runs only after the refresh button has dismissed the dialog; the close button never calls
     * it.
     */
    public interface Listener{
        void onRefresh();
    }
    public static void show(Context context, Map<String,Object> logInfo, Listener listener) {
        View view = View.inflate(context, R.layout.dialog_refresh_card_holder, null);
        final Dialog dialog = DialogManager.createDialog(context, logInfo);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // This comes after the outside-touch flag, so the back key does not cancel the dialog and
        // the buttons are the way out.
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        // 关闭按钮
        View btnClose = view.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        ImageView checkBox = view.findViewById(R.id.iv_check);
        // Shown pre-selected, and no handler here toggles it, so refreshing does not depend on its
        // state.
        checkBox.setSelected(true);

        // 刷新按钮
        LinearLayout refreshBtn = view.findViewById(R.id.ll_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null listener is allowed; refresh then just closes the dialog.
                if(listener != null) {
                    listener.onRefresh();
                }
            }
        });


    }


}
