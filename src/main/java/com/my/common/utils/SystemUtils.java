package com.my.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.my.common.data.CommonData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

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

    /**
     * "tablet" for a large screen, otherwise "phone".
     */
    public String getDeviceType() {
        int size = CommonData.getInstance().getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, or null where it has neither.
     */
    public String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? null : line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getUa() {
        return System.getProperty("http.agent");
    }

    public String getImei() {
        return getImei1();
    }

    public String getImei1() {
        return imei(0);
    }

    public String getImei2() {
        return imei(1);
    }

    /**
     * Android gives the IMEI only to privileged apps; anything else gets null.
     */
    private String imei(int slot) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CommonData.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? null : telephonyManager.getImei(slot);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null.
     */
    public String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
