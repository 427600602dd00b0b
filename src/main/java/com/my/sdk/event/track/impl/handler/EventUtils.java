/*
 * Fills default fields into an event property map before it is stored, and checks the one required
 * field. init sets each known key only when the map lacks it or holds a blank value, drawing
 * values from CommonData, AppData and several device and app utility singletons, then merges in
 * the extra parameters registered through EventTrackClient. checkAdd applies the same filling to a
 * JSONObject by copying it through a map, and checkEvent rejects events without a category.
 */
package com.my.sdk.event.track.impl.handler;

import android.os.Build;

import com.my.app.data.AppData;
import com.my.common.data.CommonData;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.DateUtils;
import com.my.common.utils.InstallIdUtils;
import com.my.common.utils.NetworkUtils;
import com.my.common.utils.ProcessUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.event.track.impl.utils.EventIdUtils;
import com.my.sdk.utils.SdkLogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventUtils {
    /**
     * A key counts as empty when absent, mapped to null, or when its value's text is blank by
     * StringUtils.isNull; for example source mapped to an empty string counts as empty and init
     * later replaces it with android.
     */
    public static boolean isNullKey(Map<String, Object> properties, String key) {
        Object value = properties.get(key);
        return value == null || StringUtils.isNull(value.toString());
    }

    /**
     * An explicit JSON null counts as empty. If the lookup throws, the exception is ignored and
     * the result is false.
     */
    public static boolean isNullKey(JSONObject jsonObject, String key) {
        try {
            Object value = jsonObject.get(key);
            return jsonObject.isNull(key) || value == null || StringUtils.isNull(value.toString());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Mutates the given map in place. Each guarded key keeps a caller value that is present and
     * non-blank; otherwise it is filled, and where the source value is itself blank the key is
     * left out rather than set empty. Everything runs in one try, so an exception stops filling at
     * that point, skipping later keys and the extra parameters; the advertising id and process
     * name have their own try blocks so their failures let the rest continue.
     */
    public static void init(Map<String, Object> properties){
        try {
            //客户端创建日期
            if (isNullKey(properties, "client_create_date")) {
                // Date only here and date with hour below, both from the current time; a caller
                // can supply either one separately.
                properties.put("client_create_date", DateUtils.yyyy_MM_dd.format(new Date()));
            }
            if (isNullKey(properties, "client_create_date_hh")) {
                properties.put("client_create_date_hh", DateUtils.yyyy_MM_dd_HH.format(new Date()));
            }

            //客户端创建时间
            if (isNullKey(properties, "client_create_at")) {
                properties.put("client_create_at", DateUtils.now());
            }

            //时间
            if (isNullKey(properties, "client_create_timestamp")) {
                properties.put("client_create_timestamp", System.currentTimeMillis());
            }

            //事件ID
            if (isNullKey(properties, "event_id")) {
                // A fresh id from EventIdUtils for each event that arrives without one.
                properties.put("event_id", EventIdUtils.id());
            }
            //设备ID
            if (isNullKey(properties, "device_id")) {
                // Skipped when CommonData has no device id, so an event can be stored without this
                // key.
                String deviceId = CommonData.getInstance().getDeviceId();
                if (!StringUtils.isNull(deviceId)) {
                    properties.put("device_id", deviceId);
                }
            }

            if (isNullKey(properties, "source")) {
                // Fixed platform label, not read from the device.
                properties.put("source",  "android");
            }


            //device_type
            if (isNullKey(properties, "device_type")) {
                properties.put("device_type", SystemUtils.getInstance().getDeviceType());
            }
            //操作系统
            if (isNullKey(properties, "os")) {
                properties.put("os", CommonData.getInstance().getOs());
            }

            //处理器架构
            if (isNullKey(properties, "cpu_abi")) {
                String cpuAbi = SystemUtils.getInstance().getCpuAbi();
                if (!StringUtils.isNull(cpuAbi)) {
                    properties.put("cpu_abi", cpuAbi);
                }
            }


            //处理器名称
            if (isNullKey(properties, "cpu_name")) {
                String cpuName = SystemUtils.getInstance().getCpuName();
                if (!StringUtils.isNull(cpuName)) {
                    properties.put("cpu_name", cpuName);
                }
            }
            //操作系统版本
            if (isNullKey(properties, "os_version")) {
                // Stored as the numeric API level in text form, for example "30", not as a release
                // name.
                properties.put("os_version", Build.VERSION.SDK_INT + "");
            }
            //运营商
            if (isNullKey(properties, "isp")) {
                String operatorName = NetworkUtils.getInstance().getNetworkOperatorName();
                if (!StringUtils.isNull(operatorName)) {
                    properties.put("isp", operatorName);
                }
            }

            //产品
            if (isNullKey(properties, "product")) {
                String product = SystemUtils.getInstance().getProduct();
                if (!StringUtils.isNull(product)) {
                    properties.put("product", product);
                }
            }


            //网络
            if (isNullKey(properties, "net_mode")) {
                String networkType = NetworkUtils.getInstance().getNetWorkTypeName();
                if (!StringUtils.isNull(networkType)) {
                    properties.put("net_mode", networkType);
                }

            }
            //包名
            if (isNullKey(properties, "package_name")) {
                String packageName = ApkUtils.getInstance().getPackageName();
                if (!StringUtils.isNull(packageName)) {
                    properties.put("package_name", packageName);
                }
            }
            //应用版本号
            if (isNullKey(properties, "version_code")) {
                // Widened to long and written without checking the fetched value, unlike most keys
                // here.
                properties.put("version_code", (long) ApkUtils.getInstance().getVersionCode());
            }
            //应用版本名
            if (isNullKey(properties, "version_name")) {
                String name = ApkUtils.getInstance().getVersionName();
                if (!StringUtils.isNull(name)) {
                    properties.put("version_name", name);
                }
            }


            // wifi ssid
            if (isNullKey(properties, "wifi_ssid")) {
                String wifiSSID = CommonData.getInstance().getWiFiSSID();
                if (!StringUtils.isNull(wifiSSID)) {
                    properties.put("wifi_ssid", wifiSSID);
                }
            }
            //android id
            if (isNullKey(properties, "android_id")) {
                String androidId = AppData.getInstance().getAndroidId();
                if (!StringUtils.isNull(androidId)) {
                    properties.put("android_id", androidId);
                }
            }

            //ua
            if (isNullKey(properties, "ua")) {
                String ua = SystemUtils.getInstance().getUa();
                if (!StringUtils.isNull(ua)) {
                    properties.put("ua", ua);
                }
            }


            //imei1
            if (isNullKey(properties, "imei1")) {
                String imei1 = SystemUtils.getInstance().getImei1();
                if (!StringUtils.isNull(imei1)) {
                    properties.put("imei1", imei1);
                }
            }
            //imei2
            if (isNullKey(properties, "imei2")) {
                String imei2 = SystemUtils.getInstance().getImei2();
                if (!StringUtils.isNull(imei2)) {
                    properties.put("imei2", imei2);
                }

            }

            //client_id
            if (isNullKey(properties, "client_id")) {
                // A fixed value rather than one read from the device or configuration; a caller
                // can still supply its own.
                String clientId = "client_pfdl";
                if (!StringUtils.isNull(clientId)) {
                    properties.put("client_id", clientId);
                }
            }

            //渠道名称
            if (isNullKey(properties, "channel_name")) {
                // Also a fixed value that a caller's non-blank channel_name overrides.
                String clientName = "VIVO";
                if (!StringUtils.isNull(clientName)) {
                    properties.put("channel_name", clientName);
                }
            }

            //客户端渠道号
            if (isNullKey(properties, "channel_id")) {
                String channelId = CommonData.getInstance().getChannelId();
                if (!StringUtils.isNull(channelId)) {
                    properties.put("channel_id", channelId);
                }
            }

            //link_tracking_id
            if (isNullKey(properties, "link_tracking_id")) {
                String linkTrackingId = CommonData.getInstance().getLinkTrackingId();
                if (!StringUtils.isNull(linkTrackingId)) {
                    properties.put("link_tracking_id", linkTrackingId);
                }
            }

            //oaid
            if (isNullKey(properties, "oaid")) {
                String oaid = CommonData.getInstance().getMsaOaid();
                if (!StringUtils.isNull(oaid)) {
                    properties.put("oaid", oaid);
                }

            }

            //install_id
            if (isNullKey(properties, "install_id")) {
                String installId = InstallIdUtils.getInstance().getInstallId();
                if (!StringUtils.isNull(installId)) {
                    properties.put("install_id", installId);
                }
            }

            //app_package_name
            if (isNullKey(properties, "app_package_name")) {
                // Read straight from the context, separately from package_name above, which comes
                // from ApkUtils.
                String packageName = CommonData.getInstance().getContext().getPackageName();
                if (!StringUtils.isNull(packageName)) {
                    properties.put("app_package_name", packageName);
                }
            }


            //ad_vertising_id
            try {
                // Inside its own try block so a failure fetching the advertising id skips only
                // this key.
                if (isNullKey(properties, "ad_vertising_id")) {
                    String advertisingId = CommonData.getInstance().getAdvertisingId();
                    if (!StringUtils.isNull(advertisingId)) {
                        properties.put("ad_vertising_id", advertisingId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //user_id
            if (isNullKey(properties, "user_id")) {
                String userId = CommonData.getInstance().getUserId();
                if (!StringUtils.isNull(userId)) {
                    properties.put("user_id", userId);
                }
            }

            // Own try block, so a failure resolving the process name skips only this key.
            try {
                //process_name
                if (isNullKey(properties, "process_name")) {
                    String name = ProcessUtils.getCurrentProcessName(CommonData.getInstance().getContext());

                    if (!StringUtils.isNull(name)) {
                        properties.put("process_name", name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the keys above, the public IP, private IP and umeng_oaid entries are not
            // guarded by isNullKey: whenever a value is available it replaces whatever the caller
            // passed.
            String clientPublicIp = CommonData.getInstance().getPublicIP();


            if (!StringUtils.isNull(clientPublicIp)) {
                properties.put("client_public_ip", clientPublicIp);
            }
            String ip = SystemUtils.getInstance().getIp();
            if (!StringUtils.isNull(ip)) {
                properties.put("client_private_ip", ip);
            }


            String umengOaid = CommonData.getInstance().getUmengOaid();
            if (!StringUtils.isNull(umengOaid)) {
                properties.put("umeng_oaid", umengOaid);
            }


            // Merged last, so a parameter registered through setTrackExpandParams replaces any
            // same-named value, whether from the caller or from the defaults above.
            properties.putAll(CommonData.getInstance().getEventExpandParams());
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * Copies the object's entries into a map, runs init on it, and writes every entry back, so
     * existing keys are rewritten with their own values and new defaults are added. The JSONObject
     * is modified in place; a failure is printed and leaves whatever was already written back.
     */
    public static void checkAdd(JSONObject properties) {


        try {
            Map<String, Object> stringObjectMap = new HashMap<>();
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {

                String key = keys.next();

                stringObjectMap.put(key, properties.get(key));

            }
            init(stringObjectMap);


            for (String key : stringObjectMap.keySet()) {
                properties.put(key, stringObjectMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * category must be a String; a missing or blank one is logged and rejects the event, which
     * handler then drops before queueing. A non-String value makes the cast throw, and handler's
     * catch absorbs it, so that event is dropped too.
     */
    public static boolean checkEvent(Map<String, Object> properties) {
        String category = (String) properties.get("category");
        if (StringUtils.isNull(category)) {
            SdkLogUtils.log("事件缺少必填属性", "category");
            return false;
        }

        return true;
    }


}
