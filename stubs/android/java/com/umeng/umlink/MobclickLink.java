/*
 * Stand-in for Umeng's deep-link SDK (com.umeng.umsdk:link, not on Maven Central).
 * handleUMLinkURI parses the link itself: its path and query parameters go to onLink.
 * getInstallParams has no install referrer to read here and says so through onError.
 */
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            listener.onError("no link");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        String path = uri.getPath();
        listener.onLink(path == null ? "" : path, params);
    }

    public static void getInstallParams(Context context, boolean clipboardEnabled, UMLinkListener listener) {
        // Always answers onError and ignores clipboardEnabled, where the SDK would look up the
        // install's parameters and answer through onInstall.
        listener.onError("no install parameters on this device");
    }
}
