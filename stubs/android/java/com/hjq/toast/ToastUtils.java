/*
 * Stand-in for the com.hjq.toast toast library (not on Maven Central): shows an Android Toast,
 * from any thread, with the application context given to init.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static Application application;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    /**
     * The duration is always LENGTH_SHORT here, while the real library picks a longer one for
     * longer text.
     */
    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
        }
    }
}
