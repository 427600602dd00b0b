/*
 * Wraps the Umeng analytics, remote-config and deep-link SDKs behind one lazily created singleton.
 * Startup runs preInit and then init. init sets up remote config so that a finished fetch is
 * activated, after which getConfig copies this build's JSON values into AppData: market, review,
 * sign-in, login, back-scene and per-ad-type settings. The other methods forward lifecycle, page,
 * profile and custom events to MobclickAgent. The two link handlers pass any accountCode carried
 * by a link or install to bindInviter, which calls the bind API on a worker thread. AppData is the
 * shared state that receives the OAID and every config value.
 */
package com.my.app.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.app.BuildConfig;
import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.data.AppData;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.resource.Resource;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.AdType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengSdk {
    private static final String TAG = "UmengSdk";
    /**
     * Declared volatile so a thread that sees a non-null reference in the unlocked check also sees
     * a fully constructed object.
     */
    private static volatile UmengSdk instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static UmengSdk getInstance() {
        if (instance == null) {
            synchronized (UmengSdk.class) {
                if (instance == null) {
                    instance = new UmengSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the app key and channel with the SDK ahead of init; init repeats the same key and
     * channel, so a change to either must be made in both calls.
     */
    public void preInit(Context context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "VIVO");
    }

    /**
     * With auto update turned off and defaults loaded from the cloud_config_parms XML resource, a
     * fetched config is not used until activeFetchConfig runs in onFetchComplete; onActiveComplete
     * then calls getConfig so AppData is refreshed from the newly active values.
     */
    public void init(Context context) {
        // 关闭在线参数自动更新
        UMRemoteConfig.getInstance().setConfigSettings(
                new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(false)
                        .build()
        );
        // 加载默认在线参数配置
        UMRemoteConfig.getInstance().setDefaults(R.xml.cloud_config_parms);
        // 在线参数变化监听器
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            // Runs when new values have been downloaded; activating them here is the step that
            // makes getConfigValue return them.
            @Override
            public void onFetchComplete() {
                AppLogUtils.log(TAG, "onFetchComplete");
                // 更新缓存在线参数
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            // Activation has finished, so getConfig now reads the fetched values rather than the
            // ones that were active before.
            @Override
            public void onActiveComplete() {
                AppLogUtils.log(TAG, "onActiveComplete");
                // 获取参数值
                getConfig();
            }
        });
        // 初始化统计SDK
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "VIVO", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // 确定统计场景，选择页面统计采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // 获取oaid
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            // The OAID arrives asynchronously, so AppData holds no Umeng OAID until this callback
            // has run.
            @Override
            public void onGetOaid(String oaid) {
                AppLogUtils.log(TAG, "umeng oaid : " + oaid);
                AppData.getInstance().setUmengOaid(oaid);
            }
        });

        // Either entry may be null (null context or a lookup that throws), in which case the log
        // line below prints the word null for it.
        String[] deviceIds = getTestDeviceInfo(context);
        // 日志开关
        UMConfigure.setLogEnabled(BuildConfig.LOG_OUT);
        AppLogUtils.log(TAG, String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}", deviceIds[0], deviceIds[1]));
        String.format("%s.fileprovider", context.getPackageName());
    }

    /**
     * Picks the remote config entry for this build and applies it to AppData. The key is the same
     * prefix as the channel passed to preInit, followed by the version name with dots turned into
     * underscores, so version 2.1.0 gives a key ending in _2_1_0. If that entry is missing or is
     * not a valid JSON object, the DEFAULT entry is used instead.
     */
    public void getConfig() {
        AppLogUtils.log(TAG, "getConfig");
        String key = "VIVO_" + ApkUtils.getInstance().getVersionName();
        key = key.replace(".", "_");
        AppLogUtils.log(TAG, "key:" + key);
        String configValue = UMRemoteConfig.getInstance().getConfigValue(key);
        // This parse only validates; the resulting object is discarded and the string is parsed
        // again below.
        try {
            if (configValue == null) {
                throw new NullPointerException("config null");
            }
            new JSONObject(configValue);
        } catch (Exception e) {
            // DEFAULT is not validated here: if it is null nothing is applied, and if it is not
            // JSON the parse below throws into the outer catch and nothing is applied.
            configValue = UMRemoteConfig.getInstance().getConfigValue("DEFAULT");
        }

        if (configValue != null) {
            // Each setting is written to AppData as soon as it is read. Any exception, such as a
            // wrong type or a missing required key, jumps to the catch at the end, so settings
            // before the failing one are kept and all those after it are skipped; the order of
            // keys in this method decides what survives a bad entry.
            try {
                JSONObject configJson = new JSONObject(configValue);
                AppLogUtils.log(TAG, configJson.toString(4));

                // Unlike the other flags, enabled_market is applied only when it is a JSON
                // boolean, so a string or number is skipped without error. The flags below go
                // through getBoolean, which throws on a value it cannot read as a boolean and so
                // ends the whole update.
                if (!configJson.isNull("enabled_market")) {
                    Object enabledMarket = configJson.get("enabled_market");
                    if (enabledMarket instanceof Boolean) {
                        AppData.getInstance().setEnabledMarket((Boolean) enabledMarket);
                    }
                }

                if (!configJson.isNull("store_review")) {
                    boolean storeReview = configJson.getBoolean("store_review");
                    AppData.getInstance().setStoreReview(storeReview);
                }

                if (!configJson.isNull("enabled_signin")) {
                    boolean enabledSignin = configJson.getBoolean("enabled_signin");
                    AppData.getInstance().setEnabledSignin(enabledSignin);
                }

                if (!configJson.isNull("enabled_wechat_login")) {
                    boolean enabledWeChatLogin = configJson.getBoolean("enabled_wechat_login");
                    AppData.getInstance().setEnabledWeChatLogin(enabledWeChatLogin);
                }

                if (!configJson.isNull("market_show_card_times")) {
                    int marketShowCardTimes = configJson.getInt("market_show_card_times");
                    AppData.getInstance().setMarketShowCardTimes(marketShowCardTimes);
                }

                // Entries without a name are skipped, but a named entry must also carry enabled,
                // or getBoolean throws and the rest of the config, including ad_config, is
                // skipped.
                if (!configJson.isNull("enabled_backs")) {
                    JSONArray enabledBacks = configJson.getJSONArray("enabled_backs");
                    for (int i = 0; i < enabledBacks.length(); i++) {
                        JSONObject enabledBack = enabledBacks.getJSONObject(i);
                        if (!enabledBack.isNull("name")) {
                            String sceneName = enabledBack.getString("name");
                            boolean back = enabledBack.getBoolean("enabled");
                            AppData.getInstance().setEnabledBack(sceneName, back);
                        }
                    }
                }

                // Each entry must have ad_type, enabled, preloading, review_ad_units and
                // release_ad_units; when either interval key is absent, its setter is simply not
                // called. An ad_type outside the four handled names is ignored, and a later entry
                // for the same type overwrites an earlier one.
                if (!configJson.isNull("ad_config")) {
                    JSONArray adConfigs = configJson.getJSONArray("ad_config");
                    for (int i = 0; i < adConfigs.length(); i++) {
                        JSONObject adConfig = adConfigs.getJSONObject(i);
                        String adType = adConfig.getString("ad_type");
                        boolean enabled = adConfig.getBoolean("enabled");
                        boolean preloading = adConfig.getBoolean("preloading");

                        if ("rewarded_video".equalsIgnoreCase(adType)) {
                            AppData.getInstance().setAdEnabled(AdType.REWARDED_VIDEO, enabled);
                            AppData.getInstance().setAdPreloadingEnabled(AdType.REWARDED_VIDEO, preloading);
                            if (!adConfig.isNull("show_intervals")) {
                                int showIntervals = adConfig.getInt("show_intervals");
                                // Config gives seconds and AppData takes milliseconds, so a
                                // show_intervals of 30 is stored as 30000; preloading_intervals is
                                // scaled the same way.
                                AppData.getInstance().setAdShowIntervals(AdType.REWARDED_VIDEO, showIntervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")) {
                                int preloadingIntervals = adConfig.getInt("preloading_intervals");
                                AppData.getInstance().setAdPreloadingIntervals(AdType.REWARDED_VIDEO, preloadingIntervals * 1000);
                            }
                            // Both unit lists are required even when enabled is false, and they
                            // are passed on in config order; an empty array yields an empty list.
                            JSONArray reviewUnitArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitArray = adConfig.getJSONArray("release_ad_units");
                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int j = 0; j < reviewUnitArray.length(); j++) {
                                reviewAdUnits.add(reviewUnitArray.getString(j));
                            }
                            AppData.getInstance().setReviewAdUnits(AdType.REWARDED_VIDEO, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int j = 0; j < releaseUnitArray.length(); j++) {
                                releaseAdUnits.add(releaseUnitArray.getString(j));
                            }
                            AppData.getInstance().setReleaseAdUnits(AdType.REWARDED_VIDEO, releaseAdUnits);
                        } else if ("interstitial_full".equalsIgnoreCase(adType)) {
                            AppData.getInstance().setAdEnabled(AdType.INTERSTITIALFULL, enabled);
                            AppData.getInstance().setAdPreloadingEnabled(AdType.INTERSTITIALFULL, preloading);
                            if (!adConfig.isNull("show_intervals")) {
                                int showIntervals = adConfig.getInt("show_intervals");
                                AppData.getInstance().setAdShowIntervals(AdType.INTERSTITIALFULL, showIntervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")) {
                                int preloadingIntervals = adConfig.getInt("preloading_intervals");
                                AppData.getInstance().setAdPreloadingIntervals(AdType.INTERSTITIALFULL, preloadingIntervals * 1000);
                            }
                            JSONArray reviewUnitArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitArray = adConfig.getJSONArray("release_ad_units");
                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int j = 0; j < reviewUnitArray.length(); j++) {
                                reviewAdUnits.add(reviewUnitArray.getString(j));
                            }
                            AppData.getInstance().setReviewAdUnits(AdType.INTERSTITIALFULL, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int j = 0; j < releaseUnitArray.length(); j++) {
                                releaseAdUnits.add(releaseUnitArray.getString(j));
                            }
                            AppData.getInstance().setReleaseAdUnits(AdType.INTERSTITIALFULL, releaseAdUnits);
                        } else if ("native".equalsIgnoreCase(adType)) {
                            AppData.getInstance().setAdEnabled(AdType.NATIVE, enabled);
                            AppData.getInstance().setAdPreloadingEnabled(AdType.NATIVE, preloading);
                            if (!adConfig.isNull("show_intervals")) {
                                int showIntervals = adConfig.getInt("show_intervals");
                                AppData.getInstance().setAdShowIntervals(AdType.NATIVE, showIntervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")) {
                                int preloadingIntervals = adConfig.getInt("preloading_intervals");
                                AppData.getInstance().setAdPreloadingIntervals(AdType.NATIVE, preloadingIntervals * 1000);
                            }
                            JSONArray reviewUnitArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitArray = adConfig.getJSONArray("release_ad_units");
                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int j = 0; j < reviewUnitArray.length(); j++) {
                                reviewAdUnits.add(reviewUnitArray.getString(j));
                            }
                            AppData.getInstance().setReviewAdUnits(AdType.NATIVE, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int j = 0; j < releaseUnitArray.length(); j++) {
                                releaseAdUnits.add(releaseUnitArray.getString(j));
                            }
                            AppData.getInstance().setReleaseAdUnits(AdType.NATIVE, releaseAdUnits);
                        } else if ("splash".equalsIgnoreCase(adType)) {
                            AppData.getInstance().setAdEnabled(AdType.SPLASH, enabled);
                            AppData.getInstance().setAdPreloadingEnabled(AdType.SPLASH, preloading);
                            if (!adConfig.isNull("show_intervals")) {
                                int showIntervals = adConfig.getInt("show_intervals");
                                AppData.getInstance().setAdShowIntervals(AdType.SPLASH, showIntervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")) {
                                int preloadingIntervals = adConfig.getInt("preloading_intervals");
                                AppData.getInstance().setAdPreloadingIntervals(AdType.SPLASH, preloadingIntervals * 1000);
                            }
                            JSONArray reviewUnitArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitArray = adConfig.getJSONArray("release_ad_units");
                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int j = 0; j < reviewUnitArray.length(); j++) {
                                reviewAdUnits.add(reviewUnitArray.getString(j));
                            }
                            AppData.getInstance().setReviewAdUnits(AdType.SPLASH, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int j = 0; j < releaseUnitArray.length(); j++) {
                                releaseAdUnits.add(releaseUnitArray.getString(j));
                            }
                            AppData.getInstance().setReleaseAdUnits(AdType.SPLASH, releaseAdUnits);
                        }
                    }
                }


            } catch (Exception e) {
                // A failure only prints a stack trace, with no rollback and no retry, so AppData
                // keeps whatever was applied before the error.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the user's privacy consent answer, always using the application context from
     * MainApplication rather than a caller's context.
     */
    public void submitPolicyGrantResult(boolean result) {
        UMConfigure.submitPolicyGrantResult(MainApplication.getInstance(), result);
    }

    /**
     * Called on each activity's resume and pause so sessions are tracked. Because init sets the
     * page mode to MANUAL, pages are reported only through onPageStart and onPageEnd.
     */
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Pair each call with onPageEnd using the same pageName so the SDK can time the page.
     */
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * The two-argument form also records which account provider the user signed in with.
     */
    public void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    /**
     * Ends the profile started by onProfileSignIn.
     */
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Builds the event from a filtered copy that drops null values and keys StringUtils.isNull
     * rejects. The event id is the value under category, which also stays among the attributes
     * sent. For {category: share, target: button, extra: null}, the event share is sent with
     * category and target. A null params map, or one with no category, sends nothing.
     */
    public void onEvent(Map<String, Object> params) {
        Map<String, Object> dataMap = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                if (StringUtils.isNull(key)) {
                    continue;
                }
                Object value = params.get(key);
                if (value != null) {
                    dataMap.put(key, value);
                }
            }
        }

        Object eventId = dataMap.get("category");
        if (eventId != null) {
            MobclickAgent.onEventObject(MainApplication.getInstance(), eventId.toString(), dataMap);
        }
    }

    /**
     * Handles a deep link that opened the app by passing intent.getData() to the SDK. On install,
     * the listener binds an inviter and re-submits the install uri, so its route is delivered
     * through onLink.
     */
    public void handleUMLinkURI(Context context, Intent intent) {
        MobclickLink.handleUMLinkURI(context, intent.getData(), new UMLinkListener() {
            @Override
            public void onLink(String path, HashMap<String, String> map) {
                // 匹配到路由：path为路由路径，map为参数
                if (!path.isEmpty() || !map.isEmpty()) {
                    // Binding runs whenever the link matched a path or parameters; bindInviter
                    // itself ignores maps without an accountCode.
                    bindInviter(map);
                }
            }

            @Override
            public void onInstall(HashMap<String, String> map, Uri uri) {
                // 安装统计回调；uri有值时再次处理，匹配到的路由会通过onLink返回
                if (!map.isEmpty() || !uri.toString().isEmpty()) {
                    if (!map.isEmpty()) {
                        bindInviter(map);
                    }
                    if (!uri.toString().isEmpty()) {
                        // Passing this same listener again routes the result for the install uri
                        // back into onLink above.
                        MobclickLink.handleUMLinkURI(context, uri, this);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Requests install parameters from the SDK. Both callbacks bind without checking the map,
     * leaving it to bindInviter to drop maps that lack accountCode; errors are ignored.
     */
    public void getInstallParams(Context context) {
        MobclickLink.getInstallParams(context, true, new UMLinkListener() {
            @Override
            public void onLink(String path, HashMap<String, String> map) {
                bindInviter(map);
            }

            @Override
            public void onInstall(HashMap<String, String> map, Uri uri) {
                bindInviter(map);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * A link or install that carries the inviter's accountCode binds the user to that inviter, off
     * the main thread.
     */
    private void bindInviter(Map<String, String> params) {
        String accountCode = params.get("accountCode");
        // A code that StringUtils.isNull rejects ends here without any network call.
        if (StringUtils.isNull(accountCode)) {
            return;
        }
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                // BindFriend returns its Resource directly rather than through a callback, so it
                // is called on a worker thread. The result is only logged, so a failed bind is
                // neither retried nor shown to the user.
                Resource<Void> resource = AppApiClient.getInstance().BindFriend(accountCode);
                AppLogUtils.log(TAG, "BindFriend : " + resource);
            }
        });
    }

    /**
     * 此方法用于测试设备信息获取
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Always returns a two-element array with the device id first and the MAC second. An entry
        // stays null when context is null or the lookup throws, and the exception is swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }
}
