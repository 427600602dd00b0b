package com.my.common.utils;

import android.os.Build;

public class OSUtils {

    /**
     * The operating system as the event records name it: "android" and its release.
     */
    public static String getOS() {
        return "android " + Build.VERSION.RELEASE;
    }
}
