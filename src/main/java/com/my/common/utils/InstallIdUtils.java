/*
 * Returns a UUID string stored under "install_id" in a private preferences file of the same name,
 * creating and saving the id when it is absent.
 */
package com.my.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.common.data.CommonData;

import java.util.UUID;

/**
 * One random id per install, made on first use and kept in the app's preferences.
 */
public class InstallIdUtils {

    private static volatile InstallIdUtils instance;

    public static InstallIdUtils getInstance() {
        if (instance == null) {
            synchronized (InstallIdUtils.class) {
                if (instance == null) {
                    instance = new InstallIdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized stops two first calls from each creating a different id. apply updates the
     * in-memory preferences at once, so the second caller reads the id that was just stored.
     */
    public synchronized String getInstallId() {
        SharedPreferences preferences = CommonData.getInstance().getContext().getSharedPreferences("install_id", Context.MODE_PRIVATE);
        String installId = preferences.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", installId).apply();
        }
        return installId;
    }
}
