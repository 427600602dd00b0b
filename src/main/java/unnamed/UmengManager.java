/*
 * Wraps the Umeng analytics, remote config and deep-link SDKs behind one lazily created singleton.
 * initUmeng registers remote config defaults and a listener, so each fetched config is activated
 * and then parsed by applyRemoteConfig into AppPreferences; it also starts the SDK and stores the
 * device OAID. Deep links and install parameters arrive in linkListener, which starts a background
 * bindFriend request when an accountCode parameter is present. The context field is shared state:
 * handleUmengLinkIntent and fetchInstallParams set it before the SDK calls back, and onInstall
 * reads it. trackEvent filters a parameter map and sends it as an event named by its category
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.app.MainApplication;
import com.my.app.R;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengManager {
    public static final  String TAG = "UmengSdk";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile UmengManager instance;
    /**
     * Set by the two link entry points and read by linkListener.onInstall when it forwards the
     * install URI; it stays null until one of them has run.
     */
    public Context  context;
    /**
     * The first null check avoids locking on every call. The second, under the class lock, stops
     * two threads that both saw null from creating two instances.
     */
    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only pre-initializes the SDK with a fixed key and channel; full setup happens in initUmeng.
     */
    public void preInit(Context context){
        //友盟SDK的预初始化函数。
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "VIVO");
    }

    public void submitPolicyGrant(boolean value){
        // Passes the user's consent result to the SDK with the application context, so it does not
        // depend on any caller's context.
        UMConfigure.submitPolicyGrantResult(MainApplication.getAppContext(),value);
    }

    public static String[] getDeviceIds(Context context) {
        // Returns a two-element array of device id then MAC. Either entry stays null when context
        // is null or the SDK lookup throws. The exception is swallowed, so callers always get an
        // array.
        String deviceId = null;
        String mac = null;
        try {
            if (context != null) {
                deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                mac = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return new String[]{deviceId, mac};
    }

    public void onAppStart(Context context) {
    }

    public void onAppStop(Context context) {
    }

    public void onPageStart(String pageTag) {
    }

    public void onPageEnd(String pageTag) {
    }

    public void signInProfile(String accountCode) {
        // Records a sign-in under accountCode with the default provider; the overload below also
        // names the provider.
        MobclickAgent.onProfileSignIn(accountCode);
    }

    public void signInProfileWithProvider(String provider, String accountCode) {
        MobclickAgent.onProfileSignIn(provider, accountCode);
    }

    public void signOutProfile() {
        MobclickAgent.onProfileSignOff();
    }

    public void initUmeng(Context context) {
        // Auto update is off, so fetched values only take effect when activeFetchConfig is called
        // from the listener below.
        UMRemoteConfig.getInstance()
                .setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        // Values from this XML resource answer getConfigValue until a fetched config is activated.
        UMRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                Logger.d(TAG,"onFetchComplete");
                // Activation is chained here: a completed fetch is activated at once, and the end
                // of that activation triggers applyRemoteConfig, so preferences are only rewritten
                // from active values.
                UMRemoteConfig.getInstance().activeFetchConfig();
            }
            @Override
            public void onActiveComplete() {
                Logger.d(TAG,"onActiveComplete");
                applyRemoteConfig();
            }
        });
        // The channel comes from ChannelUtil rather than the fixed string passed in preInit.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // In manual mode, pages are only recorded when the app reports them explicitly.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // The OAID arrives asynchronously and is saved when the listener fires, so it may not be
        // stored yet when initUmeng returns.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Logger.d(TAG,"umeng oaid : " + oaid);
                AppPreferences.getInstance().setOaid(oaid);
            }
        });
        String[] ids = UmengManager.getDeviceIds(context);
        UMConfigure.setLogEnabled(AppConstants.DEBUG);
        // ids[0] is the device id and ids[1] the MAC; either may print as null.
        Logger.d(TAG, String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}", ids[0], ids[1]));
        String authority = String.format("%s.fileprovider", context.getPackageName());
    }

    public void handleUmengLinkIntent(Context context, Intent intent) {
        // Stored before the call because onInstall later forwards a URI with this context.
        this.context = context;
        Logger.d(TAG, "handleUMLinkURI");
        // intent.getData() is the link URI; results come back through linkListener.onLink or
        // onError.
        MobclickLink.handleUMLinkURI(context,intent.getData(),linkListener);
    }

    public void fetchInstallParams(Context context) {
        this.context = context;
        Logger.d(TAG, "getInstallParams");
        // Results arrive in linkListener.onInstall, or in onError.
        MobclickLink.getInstallParams(context, true, linkListener);
    }

    /**
     * One listener shared by both entry points; its callbacks may run after the calling method has
     * returned.
     */
    public UMLinkListener linkListener = new UMLinkListener() {
        @Override
        public void onError(String error) {
            Logger.d(TAG, "onError:" + error);
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            Logger.d(TAG, "onInstall" + uri.toString());
            // Nothing happens when both the parameter map and the URI string are empty.
            if (!params.isEmpty() || !uri.toString().isEmpty()) {
                if (!params.isEmpty()) {
                    for (String key : params.keySet()) {
                        Logger.d(TAG,"install_params key:" + key + " value:" + params.get(key));
                    }
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The request runs on its own thread because execute() is called
                                // synchronously. A missing accountCode ends the thread without any
                                // request.
                                String accountCode = params.get("accountCode");
                                if (accountCode == null) {
                                    return;
                                }
                                // A non-null ApiError means the bind failed and null means
                                // success. Exceptions are only printed, so failures never reach
                                // the SDK callback.
                                ApiError error = ApiService.getInstance().bindFriend(accountCode).execute();
                                if (error != null) {
                                    Logger.d(TAG, "BindFriend :" + error.toString());
                                } else {
                                    Logger.d(TAG, "BindFriend Success ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })).start();
                }
                if (!uri.toString().isEmpty()) {
                    // Passing this same listener sends the install URI through normal link
                    // handling, so its query parameters arrive in onLink.
                    MobclickLink.handleUMLinkURI(context, uri,this);
                }
            }
        }

        @Override
        public void onLink(String path, HashMap<String, String> params) {
            Logger.d(TAG, "onLink:" + path);
            // Same accountCode rule as onInstall: one background bindFriend call for each link
            // that carries the parameter.
            for (String key : params.keySet()) {
                Logger.d(TAG,"query_params key:" + key + " value:" + params.get(key));
            }
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String accountCode = params.get("accountCode");
                        if (accountCode == null) {
                            return;
                        }
                        ApiError error = ApiService.getInstance().bindFriend(accountCode).execute();
                        if (error != null) {
                            Logger.d(TAG, "BindFriend :" + error.toString());
                        } else {
                            Logger.d(TAG, "BindFriend Success ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }
    };

    public void applyRemoteConfig() {
        Logger.d(TAG, "getConfig");
        // The lookup key is a fixed prefix plus the version name with dots replaced by
        // underscores; for example, version 2.1.0 gives a key ending in _2_1_0.
        String key = "VIVO_" + AppInfoHelper.getInstance().getVersionName();
        key = key.replace(".", "_");
        Logger.d(TAG,"key:" + key);
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        // Falls back to the DEFAULT entry when the version-specific value is missing or is not
        // valid JSON. The parse here only validates, and its result is discarded.
        try{
            if (value == null) {
                throw new NullPointerException("config null");
            }
            new JSONObject(value);
        } catch (Exception ex){
            value = UMRemoteConfig.getInstance().getConfigValue("DEFAULT");
        }

        // A null DEFAULT value leaves every preference unchanged.
        if (value != null){
            // All keys share one try block. A malformed entry throws and stops the keys after it,
            // while preferences already written by earlier keys stay.
            try {
                JSONObject config = new JSONObject(value);
                Logger.d(TAG, config.toString(4));

                // isNull is true for both a missing key and a JSON null, so absent keys keep their
                // stored values.
                if (!config.isNull("enabled_market")){
                    Object enabled = config.get("enabled_market");
                    // Only a real JSON boolean is accepted here, so a string such as "true" is
                    // ignored; the getBoolean calls below also accept such strings.
                    if (enabled instanceof Boolean){
                        AppPreferences.getInstance().setEnabledMarket((Boolean) enabled);
                    }
                }

                if (!config.isNull("market_stores")){
                    JSONArray storesJSONArray = config.getJSONArray("market_stores");
                    List<String> stores = new ArrayList<>();
                    for (int i=0; i<storesJSONArray.length();i++){
                        // Store names are upper-cased, so ["abc"] is stored as ["ABC"].
                        stores.add(storesJSONArray.getString(i).toUpperCase());
                    }
                    AppPreferences.getInstance().setMarketStores(stores);
                }

                if (!config.isNull("store_review")){
                    boolean storeReview = config.getBoolean("store_review");
                    AppPreferences.getInstance().setStoreReview(storeReview);
                }

                if (!config.isNull("enabled_signin")){
                    boolean enabledSignin = config.getBoolean("enabled_signin");
                    AppPreferences.getInstance().setEnabledSignin(enabledSignin);
                }

                if (!config.isNull("enabled_wechat_login")){
                    boolean wxLogin = config.getBoolean("enabled_wechat_login");
                    AppPreferences.getInstance().setEnabledWechatLogin(wxLogin);
                }

                if (!config.isNull("market_show_card_times")){
                    int times = config.getInt("market_show_card_times");
                    AppPreferences.getInstance().setMarketShowCardTimes(times);
                }

                if (!config.isNull("enabled_backs")){
                    JSONArray backsJSONArray = config.getJSONArray("enabled_backs");
                    for (int i=0; i<backsJSONArray.length();i++){
                        JSONObject backConfig = backsJSONArray.getJSONObject(i);
                        // Entries without a name are skipped. A named entry must also carry
                        // enabled, or the whole parse stops.
                        if (!backConfig.isNull("name")){
                            String name = backConfig.getString("name");
                            boolean enabled = backConfig.getBoolean("enabled");
                            AppPreferences.getInstance().setEnabledBack(name,enabled);
                        }
                    }
                }

                if (!config.isNull("ad_config")){
                    JSONArray adConfigsJSONArray = config.getJSONArray("ad_config");
                    for (int i=0; i<adConfigsJSONArray.length(); i++){
                        JSONObject adConfig = adConfigsJSONArray.getJSONObject(i);
                        // ad_type, enabled and preloading are required in every entry, even for
                        // types that match no branch below.
                        String adTypeStr = adConfig.getString("ad_type");
                        boolean enabled = adConfig.getBoolean("enabled");
                        boolean preloadingEnabled = adConfig.getBoolean("preloading");

                        // Ad types are matched case-insensitively, and unknown types are read but
                        // otherwise ignored. The four branches do the same work, each for its own
                        // AdType.
                        if ("rewarded_video".equalsIgnoreCase(adTypeStr)){
                            AppPreferences.getInstance().setAdEnabled(AdType.REWARDED_VIDEO, enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.REWARDED_VIDEO, preloadingEnabled);
                            if (!adConfig.isNull("show_intervals")){
                                int intervals = adConfig.getInt("show_intervals");
                                // Interval values are multiplied by 1000 before storing, so 30
                                // becomes 30000; absent intervals keep their stored values.
                                AppPreferences.getInstance().setAdShowIntervals(AdType.REWARDED_VIDEO,intervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")){
                                int intervals = adConfig.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.REWARDED_VIDEO,intervals * 1000);
                            }

                            // 记录广告id
                            JSONArray reviewUnitsJSONArray = adConfig.getJSONArray("review_ad_units");
                            // Both unit arrays are required once the type matches; a missing one
                            // throws and ends parsing of the remaining entries.
                            JSONArray releaseUnitsJSONArray = adConfig.getJSONArray("release_ad_units");

                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int ii=0;ii<reviewUnitsJSONArray.length();ii++){
                                reviewAdUnits.add(reviewUnitsJSONArray.getString(ii));
                            }
                            // Review and release unit lists are stored separately for each AdType.
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.REWARDED_VIDEO, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int ii=0;ii<releaseUnitsJSONArray.length();ii++){
                                releaseAdUnits.add(releaseUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.REWARDED_VIDEO, releaseAdUnits);

                        }else  if ("interstitial_full".equalsIgnoreCase(adTypeStr)){
                            // Same handling as the rewarded video branch, keyed to
                            // INTERSTITIALFULL.
                            AppPreferences.getInstance().setAdEnabled(AdType.INTERSTITIALFULL, enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.INTERSTITIALFULL, preloadingEnabled);
                            if (!adConfig.isNull("show_intervals")){
                                int intervals = adConfig.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowIntervals(AdType.INTERSTITIALFULL,intervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")){
                                int intervals = adConfig.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.INTERSTITIALFULL,intervals * 1000);
                            }

                            // 记录广告id
                            JSONArray reviewUnitsJSONArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitsJSONArray = adConfig.getJSONArray("release_ad_units");

                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int ii=0;ii<reviewUnitsJSONArray.length();ii++){
                                reviewAdUnits.add(reviewUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.INTERSTITIALFULL, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int ii=0;ii<releaseUnitsJSONArray.length();ii++){
                                releaseAdUnits.add(releaseUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.INTERSTITIALFULL, releaseAdUnits);

                        }else if ("native".equalsIgnoreCase(adTypeStr)){
                            // Same handling as above, keyed to NATIVE.
                            AppPreferences.getInstance().setAdEnabled(AdType.NATIVE, enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.NATIVE, preloadingEnabled);
                            if (!adConfig.isNull("show_intervals")){
                                int intervals = adConfig.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowIntervals(AdType.NATIVE,intervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")){
                                int intervals = adConfig.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.NATIVE, intervals * 1000);
                            }

                            // 记录广告id
                            JSONArray reviewUnitsJSONArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitsJSONArray = adConfig.getJSONArray("release_ad_units");

                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int ii=0;ii<reviewUnitsJSONArray.length();ii++){
                                reviewAdUnits.add(reviewUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.NATIVE, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int ii=0;ii<releaseUnitsJSONArray.length();ii++){
                                releaseAdUnits.add(releaseUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.NATIVE, releaseAdUnits);

                        } else if ("splash".equalsIgnoreCase(adTypeStr)){
                            // Same handling as above, keyed to SPLASH.
                            AppPreferences.getInstance().setAdEnabled(AdType.SPLASH, enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.SPLASH, preloadingEnabled);
                            if (!adConfig.isNull("show_intervals")){
                                int intervals = adConfig.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowIntervals(AdType.SPLASH,intervals * 1000);
                            }
                            if (!adConfig.isNull("preloading_intervals")){
                                int intervals = adConfig.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.SPLASH, intervals * 1000);
                            }

                            // 记录广告id
                            JSONArray reviewUnitsJSONArray = adConfig.getJSONArray("review_ad_units");
                            JSONArray releaseUnitsJSONArray = adConfig.getJSONArray("release_ad_units");

                            List<String> reviewAdUnits = new ArrayList<>();
                            for (int ii=0;ii<reviewUnitsJSONArray.length();ii++){
                                reviewAdUnits.add(reviewUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.SPLASH, reviewAdUnits);

                            List<String> releaseAdUnits = new ArrayList<>();
                            for (int ii=0;ii<releaseUnitsJSONArray.length();ii++){
                                releaseAdUnits.add(releaseUnitsJSONArray.getString(ii));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.SPLASH, releaseAdUnits);
                        }
                    }
                }

            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void trackEvent(Map<String, Object> map) {
        // Copies the entries into a new map, dropping keys that MapKeyFilter rejects and entries
        // with null values.
        Map<String, Object> paramMap = new HashMap<>();
        if (map != null) {
            Set<String> keys = map.keySet();
            for(String key: keys) {
                if (!MapKeyFilter.isFiltered(key)) {
                    Object value = map.get(key);
                    if (value != null) {
                        paramMap.put(key, value);
                    }
                }
            }
        }

        // The category value is both the event id and one of the sent parameters. Without it
        // nothing is sent and the caller's map is left as it is.
        Object category = paramMap.get("category");
        if (category != null) {
            MobclickAgent.onEventObject(MainApplication.getAppContext(), category.toString(), paramMap);
            // After sending, both maps are cleared, so the caller's map is empty on return.
            // category can only be non-null if map was non-null, so map.clear() never sees null.
            paramMap.clear();
            map.clear();
        }
    }
}
