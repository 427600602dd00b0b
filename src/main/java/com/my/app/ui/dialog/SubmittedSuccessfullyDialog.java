/*
 * Shows a full-screen confirmation dialog listing the support QQ number and QQ group from the
 * stored GlobalInfo. Each value has a copy button that puts it on the system clipboard through
 * copyText. Close and confirm both dismiss the dialog and, when tracking is enabled, record which
 * button was pressed.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.bean.GlobalInfo;
import com.my.app.data.AppData;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.sdk.GroMoreSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.SafeClickListener;

public class SubmittedSuccessfullyDialog {
    public static final String TAG = "SubmittedSuccessfullyDi";


    public static void show(Context context, Map<String, Object> logInfo) {
        View view = View.inflate(context, R.layout.dialog_submitted_successfully, null);
        final Dialog dialog = DialogManager.createDialog(context, logInfo);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView qq = view.findViewById(R.id.tv_qq);
        View qqCopy = view.findViewById(R.id.tv_copy_qq);
        TextView qqGroup = view.findViewById(R.id.tv_qq_group);
        View qqGroupCopy = view.findViewById(R.id.tv_copy_qq_group);

        // Read once when the dialog opens. The labels and copy handlers use this snapshot, so
        // later changes in AppData do not reach an open dialog.
        final GlobalInfo globalInfo = AppData.getInstance().getGlobalInfo();
        // Without global info, the labels keep their layout text and both copy buttons do nothing,
        // not even show a toast.
        if(globalInfo != null){
            qq.setText("QQ客服 :"+globalInfo.qq);
            qqGroup.setText("客服QQ群 :"+globalInfo.qqGroup);
        }

        qqCopy.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(globalInfo!=null) {
                    //复制到剪贴板
                    copyText("" + globalInfo.qq);
                    // Shown regardless of copyText's boolean result, which is not checked here.
                    ToastUtils.show("复制成功");
                }
            }
        }));

        qqGroupCopy.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(globalInfo!=null) {
                    //复制到剪贴板
                    copyText("" + globalInfo.qqGroup);
                    ToastUtils.show("复制成功");
                }

            }
        }));

        // 关闭按钮
        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("category", "button_click");
                    properties.put("button_name", "关闭");
                    properties.put("page_name", SubmittedSuccessfullyDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(properties);
                }
            }
        }));

        RelativeLayout button = view.findViewById(R.id.rl_confirm);
        // A plain listener here, while the close and copy buttons are wrapped in
        // SafeClickListener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("category", "button_click");
                    properties.put("button_name", "确定");
                    properties.put("page_name", SubmittedSuccessfullyDialog.class.getCanonicalName());
                    EventTrackSdk.getInstance().track(properties);
                }

            }
        });


    }

    public static GroMoreSdk copyHelper;

    /**
     * Delegates to copyToClipboard and returns its result unchanged.
     */
    public static boolean copyText(String text){
         return copyToClipboard(text);
    }

    /**
     * Uses the application context, so no dialog or activity is needed. Any exception, such as a
     * null clipboard service causing a NullPointerException, is caught and returns false instead
     * of propagating.
     */
    public static boolean copyToClipboard(String text) {
        try {
            Context context = MainApplication.getInstance();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is the clip's description label; only the text argument is what gets pasted.
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
