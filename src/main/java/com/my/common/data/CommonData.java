/*
 * Keeps process-wide client state in one lazily created shared instance: the Android context, OS
 * name, device and user identifiers, public IP, Wi-Fi SSID, custom event parameters and an
 * event-reporting timeout counter. Callers reach it through getInstance and use plain accessors,
 * so a value one part of the program sets is seen by every other part. Only the OS name is filled
 * on demand, from OSUtils, the first time it is read.
 */
package com.my.common.data;

import android.content.Context;

import com.my.common.utils.OSUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonData {

    //Context
    private Context context;

    private String os;
    private String deviceId;
    private String msaOaid;
    private String umengOaid;
    private String userId;
    private String androidId;
    private String publicIP;

    //事件自定义参数
    Map<String, Object> eventExpandParams = new HashMap<>();

    int eventTrackTimeoutCount;//事件上报超时次数

    //wifi的ssid
    String wifiSSID;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static CommonData getInstance () {
        if (instance == null) {
            synchronized (CommonData.class) {
                if (instance == null) {
                    instance = new CommonData();
                }
            }
        }
        return instance;
    }
    /**
     * Being volatile lets the unlocked first check in getInstance see only a fully constructed
     * object.
     */
    private static volatile CommonData instance;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getEventExpandParams() {
        // Returns the live map, not a copy, so entries a caller adds become part of the shared
        // parameters.
        return eventExpandParams;
    }

    public int getEventTrackTimeoutCount() {
        return eventTrackTimeoutCount;
    }

    public void setEventTrackTimeoutCount(int eventTrackTimeoutCount) {
        this.eventTrackTimeoutCount = eventTrackTimeoutCount;
    }

    public String getOs() {
        // If OSUtils.getOS yields null, the lookup runs again on the next call; a value passed to
        // setOs replaces the cached one.
        if (os == null) {
            os = OSUtils.getOS();
        }
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWiFiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getMsaOaid() {
        return msaOaid;
    }

    public void setMsaOaid(String msaOaid) {
        this.msaOaid = msaOaid;
    }

    public String getUserId() {
        return userId;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public String getUmengOaid() {
        return umengOaid;
    }

    public void setUmengOaid(String umengOaid) {
        this.umengOaid = umengOaid;
    }

    public String getAdvertisingId() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    public String getLinkTrackingId() {
        return null;
    }

}
