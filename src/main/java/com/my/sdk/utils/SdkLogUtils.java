/*
 * Both methods have empty bodies, so every log and stack-trace call routed here is discarded.
 */
package com.my.sdk.utils;

public class SdkLogUtils {

    public static void log(String TAG, String content) {
    }

    public static void printStackTrace(Exception e) {
    }
}
