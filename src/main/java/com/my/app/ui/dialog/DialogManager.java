/*
 * Creates dialogs in the AppDialog style and attaches a show listener that reports a "dialog_show"
 * event while the tracking SDK is enabled. Callers set the content and size themselves.
 */
package com.my.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.my.app.R;
import com.my.app.sdk.EventTrackSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the app's full-screen dialogs. logInfo is the caller's tracking context: each time the
 * dialog shows, one event carries it.
 */
public class DialogManager {

    public static Dialog createDialog(Context context, Map<String, Object> logInfo) {
        Dialog dialog = new Dialog(context, R.style.AppDialog);
        dialog.setOnShowListener(d -> {
            if (EventTrackSdk.getInstance().isEnabled()) {
                // A fresh map on each show leaves the caller's logInfo unchanged. putAll runs
                // after "category" is set, so a logInfo entry named "category" replaces it. A null
                // logInfo sends the category alone.
                Map<String, Object> properties = new HashMap<>();
                properties.put("category", "dialog_show");
                if (logInfo != null) {
                    properties.putAll(logInfo);
                }
                EventTrackSdk.getInstance().track(properties);
            }
        });
        return dialog;
    }
}
