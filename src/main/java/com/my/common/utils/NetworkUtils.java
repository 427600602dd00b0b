package com.my.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.my.common.data.CommonData;

/**
 * The carrier and the kind of the active network; null where Android tells nothing.
 */
public class NetworkUtils {

    private static volatile NetworkUtils instance;

    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    public String getNetworkOperatorName() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CommonData.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * "WIFI", "MOBILE" … as Android names the active network, or null without one.
     */
    public String getNetWorkTypeName() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CommonData.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? null : info.getTypeName();
        } catch (SecurityException e) {
            return null;
        }
    }
}
