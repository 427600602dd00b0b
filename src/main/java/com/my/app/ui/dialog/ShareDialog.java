/*
 * Shows a full-screen share sheet with cancel, invite-share and save-image rows. Both actions use
 * one cached image, share_<accountCode>.png in the images folder of the app cache dir, and
 * download the invite picture there on a worker thread only when that file is missing. The share
 * row then passes the File to ShareHelper on the main thread. The save row passes its path to
 * ImageSaver on the worker thread. Both actions need the stored UserInfo; without it they show a
 * toast and close the sheet.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.my.app.R;
import com.my.app.bean.InviteImgInfo;
import com.my.app.bean.UserInfo;
import com.my.app.data.AppData;
import com.my.app.sdk.AppApiClient;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImageSaver;
import unnamed.SafeClickListener;
import unnamed.ShareHelper;

public class ShareDialog {

    public static final String TAG = "ShareDialog";
    public static void show(final Context context, Map<String,Object> logInfo) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        final Dialog dialog = DialogManager.createDialog(context, logInfo);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Applied last, so the back key does not cancel the sheet; it closes through its own
        // buttons or when an action finishes.
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        // 取消
        TextView cancelBtn = view.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));

        //邀请好友分享
        {
            final RelativeLayout row = view.findViewById(R.id.rl_share);
            final ImageView icon = view.findViewById(R.id.iv_share);
            final TextView label = view.findViewById(R.id.tv_share);
            // One listener is attached to the row, its icon and its label, so a tap on any of them
            // runs the same share flow.
            final View.OnClickListener listener =  new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     final UserInfo info = AppData.getInstance().getUserInfo();
                     if(info != null){
                         // Built on the UI thread before the worker starts, so the worker and the
                         // main-thread share step refer to this same File.
                         final File imageFile = new File(context.getCacheDir() + "/images/share_"+ info.accountCode+".png");
                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 File cacheDir = new File(context.getCacheDir() + "/images/");
                                 // The folder must exist before downloadFile writes into it.
                                 // mkdirs also creates any missing parents.
                                 if (!cacheDir.exists()) {
                                     cacheDir.mkdirs();
                                 }

                                 // A file left from an earlier tap is reused as it is, so the
                                 // invite image is fetched at most once per account code while the
                                 // cache keeps it.
                                 if (!imageFile.exists()) {
                                     Resource<InviteImgInfo> result = AppApiClient.getInstance().GetInviteImgInfo();
                                     if(result.getException() != null){
                                         ToastUtils.show("分享时出错了");
                                     }else {
                                         InviteImgInfo imgInfo = result.getData();
                                         // All three fields must be set. The download target is
                                         // still named from the stored user's accountCode rather
                                         // than the response's, so later taps of either action
                                         // find the same file.
                                         if(imgInfo != null && imgInfo.accountCode != null && imgInfo.inviteImgUrl != null){
                                             AppApiClient.getInstance().downloadFile(imgInfo.inviteImgUrl, context.getCacheDir()+"/images/share_"+info.accountCode+".png");
                                         }else{
                                             ToastUtils.show("分享时出错了");
                                         }
                                     }
                                 }

                                 try {
                                     // Reached whichever branch the fetch step took, including the
                                     // error toasts. Sharing and dismissing are posted to the main
                                     // thread because they touch the UI.
                                     AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             AppLogUtils.log(TAG, "开始分享");
                                             ShareHelper.share(context, imageFile);
                                             if (dialog != null && dialog.isShowing()) {
                                                 dialog.dismiss();
                                             }
                                         }
                                     });
                                 }catch (Exception e){
                                     e.printStackTrace();
                                 }
                             }
                         }).start();
                     }else {
                         ToastUtils.show("获取用户信息失败");
                         if (dialog != null && dialog.isShowing()) {
                             dialog.dismiss();
                         }
                     }
                     // Tracked on the click thread right after the worker starts or the failure
                     // toast shows, so it records the tap, not the outcome. It is skipped when
                     // tracking is disabled.
                     if(EventTrackSdk.getInstance().isEnabled()) {
                         Map<String, Object> properties = new HashMap<>();
                         properties.put("category", "button_click");
                         properties.put("button_name", "微信分享");
                         properties.put("flow_status", "fun_api_start");
                         properties.put("page_name", ShareDialog.class.getCanonicalName());
                         EventTrackSdk.getInstance().track(properties);
                     }

                }
            });
            row.setOnClickListener(listener);
            icon.setOnClickListener(listener);
            label.setOnClickListener(listener);
        }

        //保存图片
        {
            final RelativeLayout row = view.findViewById(R.id.rl_save_image);
            final TextView label = view.findViewById(R.id.tv_save_image);
            final ImageView icon = view.findViewById(R.id.iv_save_image);

            // Wired the same way as the share row: one listener for the row, its label and its
            // icon.
            final View.OnClickListener listener =  new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UserInfo info = AppData.getInstance().getUserInfo();
                    if(info != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File cacheDir = new File(context.getCacheDir() + "/images/");
                                if (!cacheDir.exists()) {
                                    cacheDir.mkdirs();
                                }

                                // This is the same path the share flow uses, so an image fetched
                                // by either action is reused by the other.
                                final File imageFile = new File(context.getCacheDir() + "/images/share_"+info.accountCode+".png");
                               if (!imageFile.exists()) {
                                   Resource<InviteImgInfo> result = AppApiClient.getInstance().GetInviteImgInfo();
                                   if(result.getException() != null){
                                       ToastUtils.show("分享时出错了");
                                   }else {
                                       InviteImgInfo imgInfo = result.getData();
                                       if(imgInfo != null && imgInfo.accountCode != null && imgInfo.inviteImgUrl != null){
                                           AppApiClient.getInstance().downloadFile(imgInfo.inviteImgUrl, context.getCacheDir()+"/images/share_"+info.accountCode+".png");
                                       }else{
                                           ToastUtils.show("分享时出错了");
                                       }
                                   }
                               }

                               // Runs on the worker thread after the fetch step, whichever branch
                               // it took; only the dismiss below is posted to the main thread.
                               ImageSaver.saveToGallery(context, context.getCacheDir() + "/images/share_"+info.accountCode+".png");

                                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }else{
                        // Without stored user info there is no account code to name the file, so
                        // both actions stop here and close the sheet.
                        ToastUtils.show("获取用户信息失败");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }
            });
            row.setOnClickListener(listener);
            label.setOnClickListener(listener);
            icon.setOnClickListener(listener);

        }
    }


}
