/*
 * Shares a local image to QQ: share builds a Tencent instance with the app's fileprovider
 * authority, passes the image path as imageLocalUrl together with fixed request flags, and starts
 * the share from the given context.
 */
package com.my.sdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.my.app.utils.AppLogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class MyQQShare {

    private static final String TAG = "MyQQShare";

    public static void share(Context context, String content) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, context.getPackageName() + ".fileprovider");

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", content);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        // The context is cast to Activity, so passing any other Context throws ClassCastException;
        // every callback below only logs its outcome.
        tencent.shareToQQ((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                AppLogUtils.log(TAG, "onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                AppLogUtils.log(TAG, "onError : " + uiError.toString());
            }

            @Override
            public void onCancel() {
                AppLogUtils.log(TAG, "onCancel");
            }

            @Override
            public void onWarning(int i) {
                AppLogUtils.log(TAG, "onWarning : " + i);
            }
        });
    }
}
