/*
 * Stores app-wide settings, counters and server objects in one MMKV store, reached through the
 * AppData singleton. setContext must run before any other accessor, because it initializes MMKV
 * and assigns mmkv; until then every get or set hits a null store. Most keys go through getKey, so
 * the stored key is an MD5 hash of the readable name, while oaid and personalized_recommendations
 * use raw names. Object values are saved as JSON with the shared Gson and also kept in fields, and
 * their getters return the field first, parsing stored JSON only when it is null. The gold,
 * energy, coin and card-count setters also push the new number into registered TextViews that are
 * held through weak references.
 */
package com.my.app.data;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.my.app.BuildConfig;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.common.data.CommonData;
import com.my.common.utils.DateUtils;
import com.my.common.utils.GsonUtils;
import com.my.common.utils.Md5Utils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppData {

    /**
     * volatile makes a thread that sees a non-null instance also see a fully constructed object,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile AppData instance;

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two threads that both saw null from each building an instance. The instance starts
     * with mmkv null, so setContext must follow before use.
     */
    public static AppData getInstance() {
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData();
                }
            }
        }
        return instance;
    }

    /**
     * Holds whatever Context setContext receives for as long as the singleton lives.
     */
    private Context context;
    /**
     * Null until setContext runs.
     */
    private MMKV mmkv;
    /**
     * One list per displayed value. The gold and energy lists drop cleared references inside their
     * setters; the coin and card-count lists keep every entry that was added.
     */
    private List<WeakReference<TextView>> textViewGolds = new ArrayList<>();
    private List<WeakReference<TextView>> textViewEnergys = new ArrayList<>();
    private List<WeakReference<TextView>> textViewCardNums = new ArrayList<>();
    private List<WeakReference<TextView>> textViewCoins = new ArrayList<>();
    /**
     * In-memory copies of the JSON-stored objects; null means not yet set or loaded in this
     * process.
     */
    private GlobalInfo globalInfo;
    private UserInfo userInfo;
    private String umengOaid;
    private RegisterLogin registerLogin;
    private ExchangeInfo exchangeInfo;
    private VideoSpeed videoSpeed;
    WishBallWishCoinInfo wishBallWishCoinInfo;
    WishCoinInfo wishCoinInfo;

    /**
     * The same name always hashes to the same key, so each setter and getter pair that passes the
     * same literal finds the same entry. The stored keys cannot be read back as names.
     */
    private String getKey(String key) {
        return Md5Utils.md5(key);
    }

    /**
     * MMKV.initialize has to run before defaultMMKV. Calling this again repeats the initialization
     * and fetches the default instance again.
     */
    public void setContext(Context context) {
        this.context = context;
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public boolean isUserAgreement() {
        return mmkv.getBoolean(getKey("user_agreement"), false);
    }

    public void setUserAgreement(boolean userAgreement) {
        mmkv.putBoolean(getKey("user_agreement"), userAgreement).apply();
    }

    /**
     * Defaults to true, so music counts as on until it is set to false.
     */
    public boolean getMusic() {
        return mmkv.getBoolean(getKey("music"), true);
    }

    public void setMusic(boolean music) {
        mmkv.putBoolean(getKey("music"), music).apply();
    }

    /**
     * Null views are dropped here. Registered views are rewritten by every setEnergy call. Views
     * are held weakly, so a destroyed screen's views can be collected; the next update drops them.
     */
    public void addEnergyTextView(TextView textView) {
        if (textView != null) {
            textViewEnergys.add(new WeakReference<>(textView));
        }
    }

    /**
     * Follows the same rules as addEnergyTextView, for gold views.
     */
    public void addGoldTextView(TextView textView) {
        if (textView != null) {
            textViewGolds.add(new WeakReference<>(textView));
        }
    }

    public int getGold() {
        return mmkv.getInt(getKey("gold"), 0);
    }

    /**
     * The value is persisted first, then shown. Because it calls setText on registered views, it
     * belongs on the main thread.
     */
    public void setGold(int gold) {
        mmkv.putInt(getKey("gold"), gold).apply();
        // Iterating a copy lets cleared references be removed from the real list without a
        // ConcurrentModificationException. Example: two views registered and one collected leaves
        // one entry, and only the live view gets the text.
        for (WeakReference<TextView> reference : new ArrayList<>(textViewGolds)) {
            TextView textView = reference.get();
            if (textView == null) {
                textViewGolds.remove(reference);
                continue;
            }
            textView.setText(String.valueOf(gold));
        }
    }

    public int getEnergy() {
        return mmkv.getInt(getKey("energy"), 0);
    }

    /**
     * Same persist-then-update pattern as setGold, for the energy views.
     */
    public void setEnergy(int energy) {
        mmkv.putInt(getKey("energy"), energy).apply();
        for (WeakReference<TextView> reference : new ArrayList<>(textViewEnergys)) {
            TextView textView = reference.get();
            if (textView == null) {
                textViewEnergys.remove(reference);
                continue;
            }
            textView.setText(String.valueOf(energy));
        }
    }

    /**
     * Returns a fixed value; nothing is read from storage.
     */
    public boolean isEnabledAd() {
        return true;
    }

    /**
     * Returns a fixed 20, and getAddGoldUseTimes returns a fixed 0; neither reads MMKV.
     */
    public int getAddGoldTotalTimes() {
        return 20;
    }


    public int getAddGoldUseTimes() {
        return 0;
    }

    /**
     * Gson writes a null object as the JSON text null, which fromJson turns back into null on a
     * later read.
     */
    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
        mmkv.putString(getKey("GlobalInfo"), GsonUtils.getInstance().getGson().toJson(globalInfo)).apply();
    }

    /**
     * After the first successful parse the result stays in the field, so later calls skip storage
     * and return the same instance.
     */
    public GlobalInfo getGlobalInfo() {
        if (globalInfo != null)
            return globalInfo;
        String json = mmkv.getString(getKey("GlobalInfo"), null);
        if (json == null)
            return null;
        else {
            globalInfo = GsonUtils.getInstance().getGson().fromJson(json, GlobalInfo.class);
            return globalInfo;
        }
    }

    /**
     * Cleared references are not removed here or in setUserInfo.
     */
    public void addTextViewCardNum(TextView textViewCardNum) {
        if (textViewCardNum != null)
            textViewCardNums.add(new WeakReference<>(textViewCardNum));
    }

    /**
     * Same rules as addTextViewCardNum, for views showing the wish-coin count.
     */
    public void addTextViewCoin(TextView textViewCoin) {
        if (textViewCoin != null)
            textViewCoins.add(new WeakReference<>(textViewCoin));
    }

    /**
     * A null argument does nothing: storage, the cached field and the views stay as they were.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;

            mmkv.putString(getKey("UserInfo"), GsonUtils.getInstance().getGson().toJson(userInfo)).apply();
            // Indexed loops over the live lists skip collected views but leave their references in
            // place; coin views get wishCoin and card views get cardNum.
            for (int i = 0; i < textViewCoins.size(); i++) {
                TextView textView = textViewCoins.get(i).get();
                if (textView != null)
                    textView.setText(String.valueOf(this.userInfo.wishCoin));
            }
            for (int i = 0; i < textViewCardNums.size(); i++) {
                TextView textView = textViewCardNums.get(i).get();
                if (textView != null)
                    textView.setText(String.valueOf(this.userInfo.cardNum));
            }
        }
    }

    /**
     * Unlike getGlobalInfo, a parsed result is not stored in the field, so each call without a set
     * value parses again and returns a new instance.
     */
    public UserInfo getUserInfo() {
        if (userInfo != null)
            return userInfo;
        String json = mmkv.getString(getKey("UserInfo"), null);
        if (json == null)
            return null;
        else {
            return GsonUtils.getInstance().getGson().fromJson(json, UserInfo.class);
        }
    }

    /**
     * Stored under the raw key oaid, not a hashed one; setOaid also forwards the value to
     * CommonData.
     */
    public String getOaid() {
        return mmkv.getString("oaid", null);
    }

    public void setOaid(String msaOaid) {
        mmkv.putString("oaid", msaOaid).apply();
        CommonData.getInstance().setMsaOaid(msaOaid);
    }

    /**
     * Forwarded to CommonData and held in a field only; nothing is written to MMKV.
     */
    public void setUmengOaid(String umengOaid) {
        CommonData.getInstance().setUmengOaid(umengOaid);
        this.umengOaid = umengOaid;
    }

    public void setRegisterLogin(RegisterLogin registerLogin) {
        this.registerLogin = registerLogin;
        mmkv.putString(getKey("register_login"), GsonUtils.getInstance().getGson().toJson(registerLogin)).apply();
    }

    /**
     * Same lookup as getUserInfo: the field if set, otherwise a fresh parse on each call.
     */
    public RegisterLogin getRegisterLogin() {
        if (registerLogin != null)
            return registerLogin;
        String json = mmkv.getString(getKey("register_login"), null);
        if (json == null)
            return null;
        else {
            return GsonUtils.getInstance().getGson().fromJson(json, RegisterLogin.class);
        }
    }

    /**
     * Uses a raw, unhashed key, and the getter defaults to false.
     */
    public void setPersonalizedRecommendations(boolean personalizedRecommendations) {
        mmkv.putBoolean("personalized_recommendations", personalizedRecommendations).apply();
    }

    public boolean getPersonalizedRecommendations() {
        return mmkv.getBoolean("personalized_recommendations", false);
    }


    /**
     * Persists and caches; getExchangeInfo prefers the field and otherwise parses on each call.
     */
    public void setExchangeInfo(ExchangeInfo exchangeInfo) {
        mmkv.putString(getKey("exchange_info"), GsonUtils.getInstance().getGson().toJson(exchangeInfo)).apply();
        this.exchangeInfo = exchangeInfo;
    }

    public ExchangeInfo getExchangeInfo() {
        if (exchangeInfo != null)
            return exchangeInfo;
        String json = mmkv.getString(getKey("exchange_info"), null);
        if (json == null)
            return null;
        else {
            return GsonUtils.getInstance().getGson().fromJson(json, ExchangeInfo.class);
        }
    }

    /**
     * The getter defaults to 0 when no tab was saved.
     */
    public void setLatestSelectTab(int position) {
        mmkv.putInt(getKey("latest_select_tab"), position).apply();
    }

    public int getLatestSelectTab() {
        return mmkv.getInt(getKey("latest_select_tab"), 0);
    }

    /**
     * DateUtils.yyyy_MM_dd is joined in front of the name before hashing. Since the getter checks
     * the field first, within one process it returns the last object set here, whatever that
     * prefix holds.
     */
    public void setWishBallWishCoinInfo(WishBallWishCoinInfo wishBallWishCoinInfo) {
        this.wishBallWishCoinInfo = wishBallWishCoinInfo;
        mmkv.putString(getKey(DateUtils.yyyy_MM_dd + "wish_ball_wish_coin_info"), GsonUtils.getInstance().getGson().toJson(wishBallWishCoinInfo)).apply();
    }

    /**
     * Returns the field if set; otherwise parses the stored JSON on each call without caching it.
     */
    public WishBallWishCoinInfo getWishBallWishCoinInfo() {
        if (wishBallWishCoinInfo != null)
            return wishBallWishCoinInfo;
        String json = mmkv.getString(getKey(DateUtils.yyyy_MM_dd + "wish_ball_wish_coin_info"), null);
        if (json == null) {
            return null;
        }
        return GsonUtils.getInstance().getGson().fromJson(json, WishBallWishCoinInfo.class);
    }

    /**
     * Same prefix, caching and lookup rules as setWishBallWishCoinInfo.
     */
    public void setWishCoinInfo(WishCoinInfo wishCoinInfo) {
        this.wishCoinInfo = wishCoinInfo;
        mmkv.putString(getKey(DateUtils.yyyy_MM_dd + "wish_coin_info"), GsonUtils.getInstance().getGson().toJson(wishCoinInfo)).apply();
    }


    public WishCoinInfo getWishCoinInfo() {
        if (wishCoinInfo != null)
            return wishCoinInfo;
        String json = mmkv.getString(getKey(DateUtils.yyyy_MM_dd + "wish_coin_info"), null);
        if (json == null) {
            return null;
        }
        return GsonUtils.getInstance().getGson().fromJson(json, WishCoinInfo.class);
    }


    /**
     * Returns the build-time flag directly. getStoreReview instead returns the stored value,
     * falling back to that flag, and setStoreReview affects only getStoreReview.
     */
    public boolean storeReview() {
        return BuildConfig.STORE_REVIEW;
    }

    /**
     * Same prefix, caching and lookup rules as the wish-coin setters.
     */
    public void setVideoSpeed(VideoSpeed videoSpeed) {
        this.videoSpeed = videoSpeed;
        mmkv.putString(getKey(DateUtils.yyyy_MM_dd + "video_speed"), GsonUtils.getInstance().getGson().toJson(videoSpeed)).apply();
    }

    public VideoSpeed getVideoSpeed() {
        if (videoSpeed != null)
            return videoSpeed;
        String json = mmkv.getString(getKey(DateUtils.yyyy_MM_dd + "video_speed"), null);
        if (json == null) {
            return null;
        }
        return GsonUtils.getInstance().getGson().fromJson(json, VideoSpeed.class);
    }


    public boolean getStoreReview() {
        return mmkv.getBoolean(getKey("store_review"), BuildConfig.STORE_REVIEW);
    }

    public void setStoreReview(boolean storeReview) {
        mmkv.putBoolean(getKey("store_review"), storeReview).apply();
    }

    /**
     * One flag per page, defaulting to true until set to false. Example: pageName home gives the
     * hashed key of auto_open_rule_dialog_home; a null pageName becomes the text null through
     * string concatenation.
     */
    public boolean autoOpenRuleDialog(String pageName) {
        return mmkv.getBoolean(getKey("auto_open_rule_dialog_" + pageName), true);
    }

    public void setAutoOpenRuleDialog(String pageName, boolean isAuto) {
        mmkv.putBoolean(getKey("auto_open_rule_dialog_" + pageName), isAuto).apply();
    }

    /**
     * Read-increment-write: a page never entered reads 0 and stores 1; a stored 2 becomes 3.
     */
    public void addPageNameEnterTimes(String pageName) {
        int times = getPageNameEnterTimes(pageName);
        mmkv.putInt(getKey("page_name_enter_times_" + pageName), ++times).apply();
    }

    public int getPageNameEnterTimes(String pageName) {
        return mmkv.getInt(getKey("page_name_enter_times_" + pageName), 0);
    }

    /**
     * Defaults to 0 when nothing was saved.
     */
    public int getLotteryFragmentLatestSelectTab() {
        return mmkv.getInt(getKey("lottery_fragment_latest_select_tab"), 0);
    }

    public void setLotteryFragmentLatestSelectTab(int selectTab) {
        mmkv.putInt(getKey("lottery_fragment_latest_select_tab"), selectTab).apply();
    }

    /**
     * The getter defaults to false.
     */
    public void setEnabledMarket(boolean isEnabled) {
        mmkv.putBoolean(getKey("enabled_market"), isEnabled).apply();
    }

    public boolean getEnabledMarket() {
        return mmkv.getBoolean(getKey("enabled_market"), false);
    }


    /**
     * The key uses adType.getValue() in lower case after an underscore; the preloading keys below
     * add no underscore. Each setter matches its own getter, so these differences only matter when
     * the key strings are edited.
     */
    public void setAdEnabled(AdType adType, boolean isEnabled) {
        mmkv.putBoolean(getKey("ad_enabled_" + adType.getValue().toLowerCase()), isEnabled).apply();
    }

    public boolean getAdEnabled(AdType adType) {
        return mmkv.getBoolean(getKey("ad_enabled_" + adType.getValue().toLowerCase()), false);
    }

    public void setAdPreloadingEnabled(AdType adType, boolean isEnabled) {
        mmkv.putBoolean(getKey("ad_preloading_enabled" + adType.getValue().toLowerCase()), isEnabled).apply();
    }

    public boolean getAdPreloadingEnabled(AdType adType) {
        return mmkv.getBoolean(getKey("ad_preloading_enabled" + adType.getValue().toLowerCase()), false);
    }

    /**
     * The list is saved as a JSON array; a null list is saved as the JSON text null.
     */
    public void setReviewAdUnits(AdType adType, List<String> datas) {
        mmkv.putString(getKey("review_ad_unitids" + adType.getValue()), GsonUtils.getInstance().getGson().toJson(datas)).apply();
    }

    /**
     * Always returns a new mutable list and never null. It is empty when the key is absent, when
     * the JSON is null, or when parsing throws, in which case the exception is printed and not
     * rethrown. Example: a stored array with two strings yields a list of two.
     */
    public List<String> getReviewAdUnits(AdType adType) {
        List<String> datas = new ArrayList<>();
        String key = getKey("review_ad_unitids" + adType.getValue());
        String json = mmkv.getString(key, null);
        if (json == null)
            return datas;
        try {
            // The anonymous TypeToken subclass keeps the generic type List<String>, which erasure
            // would otherwise lose, so Gson builds a string list.
            List<String> adUnits = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (adUnits != null)
                datas.addAll(adUnits);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    public void setReleaseAdUnits(AdType adType, List<String> datas) {
        mmkv.putString(getKey("release_ad_unitids" + adType.getValue()), GsonUtils.getInstance().getGson().toJson(datas)).apply();
    }

    /**
     * Same contract as getReviewAdUnits, under a separate key.
     */
    public List<String> getReleaseAdUnits(AdType adType) {
        List<String> datas = new ArrayList<>();
        String key = getKey("release_ad_unitids" + adType.getValue());
        String json = mmkv.getString(key, null);
        if (json == null)
            return datas;
        try {
            List<String> adUnits = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (adUnits != null)
                datas.addAll(adUnits);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Defaults to 3 when never set.
     */
    public void setMarketShowCardTimes(int times) {
        mmkv.putInt(getKey("market_show_card_times"), times).apply();
    }

    public int getMarketShowCardTimes() {
        return mmkv.getInt(getKey("market_show_card_times"), 3);
    }


    private String androidId;

    /**
     * Resolves in three steps: the field, then MMKV, then SystemUtils. A value fetched from
     * SystemUtils is persisted, so later calls and later processes return that first value.
     */
    public String getAndroidId() {
        if (androidId == null) {
            androidId = mmkv.getString(getKey("android_id"), null);
            if (androidId == null) {
                androidId = SystemUtils.getInstance().getAndroidId();
                mmkv.putString(getKey("android_id"), androidId).apply();
            }
        }
        return androidId;
    }

    /**
     * One flag per type string, defaulting to false.
     */
    public boolean isEnabledBack(String type) {
        return mmkv.getBoolean(getKey("enabled_back_" + type), false);
    }

    public void setEnabledBack(String type, boolean enabled) {
        mmkv.putBoolean(getKey("enabled_back_" + type), enabled).apply();
    }

    /**
     * The getter defaults to false, as does getEnabledWeChatLogin.
     */
    public void setEnabledSignin(boolean enabled) {
        mmkv.putBoolean(getKey("enabled_signin"), enabled).apply();
    }

    public boolean getEnabledSignin() {
        return mmkv.getBoolean(getKey("enabled_signin"), false);
    }

    public void setEnabledWeChatLogin(boolean enabled) {
        mmkv.putBoolean(getKey("enabled_wechat_login"), enabled).apply();
    }

    public boolean getEnabledWeChatLogin() {
        return mmkv.getBoolean(getKey("enabled_wechat_login"), false);
    }

    /**
     * Keyed by the unlowered adType value with no separator; the getter defaults to 0.
     */
    public void setAdShowIntervals(AdType adType, int interval) {
        mmkv.putInt(getKey("ad_show_intervals" + adType.getValue()), interval).apply();
    }

    public int getAdShowIntervals(AdType adType) {
        return mmkv.getInt(getKey("ad_show_intervals" + adType.getValue()), 0);
    }

    /**
     * This key has an underscore before the type value, unlike the show-interval key; the getter
     * defaults to 0.
     */
    public void setAdPreloadingIntervals(AdType adType, int interval) {
        mmkv.putInt(getKey("ad_preloading_intervals_" + adType.getValue()), interval).apply();
    }

    public int getAdPreloadingIntervals(AdType adType) {
        return mmkv.getInt(getKey("ad_preloading_intervals_" + adType.getValue()), 0);
    }

    /**
     * The getter returns 0 when no show time was ever recorded for that ad type.
     */
    public void setAdLatestShowTimeMillis(AdType adType, long timeMillis) {
        mmkv.putLong(getKey("ad_latest_show_time_millis_" + adType.getValue()), timeMillis).apply();
    }

    public long getAdLatestShowTimeMillis(AdType adType) {
        return mmkv.getLong(getKey("ad_latest_show_time_millis_" + adType.getValue()), 0);
    }

    /**
     * The getter defaults to false, so the permission counts as not yet asked on first run.
     */
    public void setPermissionAsked(boolean asked) {
        mmkv.putBoolean(getKey("permission_asked"), asked).apply();
    }

    public boolean isPermissionAsked() {
        return mmkv.getBoolean(getKey("permission_asked"), false);
    }

    private String decrypt(String text) {
        return text;
    }

    private String encryption(String text) {
        return text;
    }

}
