/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not on Maven Central). QQ is not installed
 * here, so a share answers through onError saying so, as the SDK does on such a device.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    /**
     * The authorities argument is ignored in this stub.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", "appId " + appId + ": no " + QQ_PACKAGE + " on this device"));
            return;
        }
        // Even with QQ installed, this answers onError and never opens QQ, unlike the SDK.
        listener.onError(new UiError(-1, "QQ could not be opened", "this stand-in cannot hand a share to QQ"));
    }
}
