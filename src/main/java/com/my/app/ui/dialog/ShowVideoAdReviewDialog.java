/*
 * Shows a full-screen dialog that plays a bundled video with a 15-second reward countdown, and
 * reports the outcome through a Listener. All state is static, and each show() call overwrites the
 * dialog, video view, countdown, flags and listener slot that the other methods read. A background
 * thread lowers the countdown while isCounting is true. The close button reads that count to
 * choose between a leave-confirmation dialog, which ends in onFailure then onClose, and a reward,
 * which ends in onReward then onClose. Video completion can also report the reward, and the
 * rewarded flag keeps the close button from reporting it a second time.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.my.app.R;
import com.my.app.ui.activity.h5.H5Activity;

public class ShowVideoAdReviewDialog {

    /**
     * Both fields hold the views from the latest show() call. getDialog, pauseVideo and
     * resumeVideo act on whichever dialog and video view were set last.
     */
    public static Dialog dialog;
    public static VideoView videoView;
    /**
     * Seconds still to watch before closing earns the reward. show() resets it to
     * countdownSeconds, and the counting thread lowers it.
     */
    public static int countdown;
    public static final int countdownSeconds = 15;
    public static int savedPosition; // 暂停时保存的播放位置
    public static Long watchEndTime;
    public static boolean isCounting = false; // 控制倒计时暂停/继续的标志
    public static boolean rewarded; // 本次播放是否已发放奖励

    public static int getCountdown() {
        return countdown;
    }

    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * The position is saved before pausing so that resumeVideo can seek back to it.
     */
    public static void pauseVideo() {
        if (videoView != null) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public static void resumeVideo() {
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    /**
     * This is a post-decrement, so it returns the old value: with countdown at 1 it returns 1 and
     * leaves 0. The caller here ignores the result.
     */
    public static int decrementCountdown() {
        return countdown--;
    }

    public interface Listener {
        void onFailure();

        void onReward(long watchEndTime);

        void onClose();

    }

    /**
     * A one-slot holder for the current listener. show() fills it; the reward paths read it, and
     * the rewarded close path clears it to null after onClose. The leave path uses the captured
     * listener parameter instead.
     */
    public static final Listener[] listeners = new Listener[1];

    public static Listener[] getListeners() {
        return listeners;
    }

    public static void show(Context context, ShowVideoAdReviewDialog.Listener listener, int type) {
        View view = View.inflate(context, R.layout.Oo8O〇〇, null);
        dialog = new Dialog(context, R.style.〇Ooo);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // These are reset before the counting thread starts, so each show begins with 15 seconds
        // to count, counting switched on, and no reward paid.
        countdown = countdownSeconds;
        isCounting = true;
        rewarded = false;

        getListeners()[0] = listener;

        // 倒计时线程：每秒减一，弹窗确认期间暂停
        final Dialog shown = dialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Goes from 15 to 0 over 15 counted seconds, and one more tick to -1 ends the
                    // thread. While isCounting is false, it still wakes each second without
                    // counting. It ends when its dialog is closed, and counts no more once a later
                    // show() has replaced that dialog.
                    while (getCountdown() >= 0 && shown.isShowing()) {
                        Thread.sleep(1000);
                        // 只有在计数状态下才减一，弹窗期间会暂停
                        if (isCounting && getDialog() == shown) {
                            // Worked example: with countdown at 1, this tick makes it 0 and the
                            // close button now takes the reward branch. The next tick makes it -1,
                            // and the loop ends.
                            decrementCountdown();
                        }
                    }
                    // 倒计时结束，不触发监听器
                } catch (InterruptedException e) {

                }
            }

        }).start();

        TextView countdownTextView = view.findViewById(R.id.o〇0〇OoO);

        // 显示用的倒计时，从 33 开始每秒刷新一次
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This thread is independent of countdown, isCounting and the dialog's visibility.
                // It posts the values 33 down to 0, one per second, and then stops.
                int cd = 33;
                while (cd >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                    int finalCd = cd;
                    // view.post moves the text update onto the UI thread. finalCd holds a fixed
                    // copy of cd for the Runnable to read.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            countdownTextView.setText(String.valueOf(finalCd));

                        }
                    });
                    cd--;
                }

            }
        }).start();

        // H5 跳转按钮点击事件
        try {
            // The lookup and the listener setup sit inside try, so an exception here is printed
            // and the rest of the dialog setup still runs.
            View h5Button = view.findViewById(R.id.O〇80o8o);
            h5Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击跳转到 H5Activity
                    Intent h5Intent = new Intent(context, H5Activity.class);
                    h5Intent.putExtra("_TITLE", "");
                    h5Intent.putExtra("_URL","https://landing.example/site/page");
                    context.startActivity(h5Intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView button = view.findViewById(R.id.O〇8oO〇O);

        // 关闭按钮点击事件：倒计时未结束时弹出确认框，否则发放奖励并关闭
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The test is greater than zero, so a countdown of exactly 0, reached after 15
                // counted ticks, takes the else branch and pays the reward.
                if (ShowVideoAdReviewDialog.getCountdown() > 0) {


                    // 暂停倒计时
                    isCounting = false;

                    // 暂停视频
                    pauseVideo();

                    // The confirmation receives the seconds left at the moment of the click. While
                    // it is open, isCounting is false, so the countdown holds and the video stays
                    // paused at its saved position.
                    LeaveVideoConfirmDialog.show(context, ShowVideoAdReviewDialog.getCountdown(), new LeaveVideoConfirmDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            // LeaveVideoConfirmDialog has already dismissed itself; this closes the
                            // video dialog, and onFailure is called before onClose.
                            ShowVideoAdReviewDialog.getDialog().dismiss();
                            // 回调
                            if (listener != null) {
                                listener.onFailure();
                            }
                            if (listener != null) {
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 确认框关闭，恢复倒计时与视频
                            isCounting = true;
                            // This seeks back to the position pauseVideo saved when the
                            // confirmation opened, then plays on.
                            resumeVideo();
                        }
                    });


                } else {

                    // The time is stamped before dismissing, so onReward receives the moment of
                    // the click.
                    watchEndTime = System.currentTimeMillis();
                    // 回调
                    ShowVideoAdReviewDialog.getDialog().dismiss();

                    // A video that played to its end has already reported the reward.
                    if (ShowVideoAdReviewDialog.getListeners()[0] != null && !rewarded) {
                        ShowVideoAdReviewDialog.getListeners()[0].onReward(ShowVideoAdReviewDialog.watchEndTime);
                    }


                    if (ShowVideoAdReviewDialog.getListeners()[0] != null) {
                        ShowVideoAdReviewDialog.getListeners()[0].onClose();
                        // Once the slot is cleared, a later completion callback finds no listener
                        // and reports nothing.
                        ShowVideoAdReviewDialog.getListeners()[0] = null;
                    }

                }

            }
        });

        videoView = view.findViewById(R.id.OoOoO000);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });

        // Reports the reward but leaves the dialog open and the listener slot set; the close
        // button then reports no second reward.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成，发放奖励
                watchEndTime = System.currentTimeMillis();
                if (ShowVideoAdReviewDialog.getListeners()[0] != null) {
                    ShowVideoAdReviewDialog.getListeners()[0].onReward(ShowVideoAdReviewDialog.watchEndTime);
                    // rewarded is set only when a listener was present in the slot, so without a
                    // listener the close button's check still allows a reward report.
                    rewarded = true;
                }


            }
        });

        // The video comes from this app's own resources, addressed by a numeric resource id in an
        // android.resource URI.
        Uri videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689474");
        videoView.setVideoURI(videoUri);
        videoView.start();

        // This runs after show() on the window fetched earlier. The transparent background leaves
        // only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }
}
