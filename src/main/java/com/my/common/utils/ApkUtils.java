/*
 * A lazily created singleton that reads this app's package name, version and label through the
 * context held by CommonData. It looks up the package info again on every call.
 */
package com.my.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.my.common.data.CommonData;

/**
 * What the package manager says of this app; null or 0 where it says nothing.
 */
public class ApkUtils {

    private static volatile ApkUtils instance;

    public static ApkUtils getInstance() {
        if (instance == null) {
            synchronized (ApkUtils.class) {
                if (instance == null) {
                    instance = new ApkUtils();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return CommonData.getInstance().getContext();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public String getAppName() {
        // toString turns a possibly styled label into plain text.
        CharSequence label = context().getApplicationInfo().loadLabel(context().getPackageManager());
        return label == null ? null : label.toString();
    }
}
