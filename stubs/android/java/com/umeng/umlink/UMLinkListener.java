/*
 * Stand-in for Umeng's deep-link SDK (com.umeng.umsdk:link, not on Maven Central): the callbacks
 * MobclickLink answers through.
 */
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
