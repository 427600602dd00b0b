/*
 * Sets up the whole process once, in onCreate. The static instance and the data holders of the app
 * and of the common module get this context first, then the crash handler, Bugly, toasts, Umeng
 * and GroMore start in that order.
 */
package com.my.app;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.my.app.base.exception.AppUncaughtExceptionHandler;
import com.my.app.data.AppData;
import com.my.app.sdk.BuglySdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.UmengSdk;
import com.my.common.data.CommonData;

public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() is non-null for everything called below; before this line it
        // returns null.
        instance = this;
        AppData.getInstance().setContext(this);
        CommonData.getInstance().setContext(this);
        AppUncaughtExceptionHandler.getInstance();
        // Installed first, Bugly hands crashes to the handler above instead of ending the process.
        BuglySdk.getInstance().init(this);
        ToastUtils.init(this);
        // preInit is called before init, and both come before the config read two lines down.
        UmengSdk.getInstance().preInit(this);
        UmengSdk.getInstance().init(this);
        // No fetch completes here, so the defaults reach AppData through this first read.
        UmengSdk.getInstance().getConfig();
        GroMoreSdk.getInstance().init(this);
    }
}
