package com.my.common.utils;

import android.provider.Settings;

import com.my.common.data.CommonData;

/**
 * What Android tells about this device; null where it tells nothing.
 */
public class SystemUtils {

    private static volatile SystemUtils instance;

    public static SystemUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUtils.class) {
                if (instance == null) {
                    instance = new SystemUtils();
                }
            }
        }
        return instance;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(CommonData.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
