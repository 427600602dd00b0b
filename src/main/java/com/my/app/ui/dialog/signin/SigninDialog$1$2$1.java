package com.my.app.ui.dialog.signin;

import android.content.Context;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.my.app.bean.Reward;
import com.my.app.sdk.AppApiClient;
import com.my.app.ui.activity.signin.Data;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;

import java.util.HashMap;

/**
 * The confirm button once the days have loaded: signs in for today, shows the reward and loads
 * the days again, or says that today is already signed.
 */
class SigninDialog$1$2$1 implements View.OnClickListener {

    public final SigninDialog$1$2 outer;
    public final Data sData;

    public SigninDialog$1$2$1(SigninDialog$1$2 outer, Data sData) {
        this.outer = outer;
        this.sData = sData;
    }

    @Override
    public void onClick(View v) {
        if (sData.isSign == 1) {
            ToastUtils.show("今日已签到");
            return;
        }
        final Context context = outer.outer.v.getContext();
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                final Resource<Reward> resource = AppApiClient.getInstance().Signin();
                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resource.getException() != null) {
                            ToastUtils.show(resource.getException().getMessage());
                            return;
                        }
                        HashMap<String, Object> logInfo = new HashMap<>();
                        logInfo.put("page_source", SigninDialog.class.getCanonicalName());
                        CongratsOnTheRewardDialog.show(context, logInfo, resource.getData());
                        // The dialog's own loader fills the grid and this button again.
                        AppThreadPoolUtils.getInstance().runSubThread(outer.outer);
                    }
                });
            }
        });
    }
}
