/*
 * Keeps the app's settings, cached beans and device identifiers in one process-wide store backed
 * by the default MMKV instance, and pushes changed balances into registered on-screen TextViews.
 * Callers get the single instance through getInstance(), and init(Context) must run before any
 * accessor that touches mmkv. Simple flags and counters are written and read straight through;
 * lists and beans are stored as JSON through GsonHelper. Several beans are also held in public
 * fields that act as a read cache in front of their JSON copies. Most keys pass through prefKey; a
 * few are stored under bare names.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.bean.WishCoinInfo;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; every accessor below shares the same mmkv handle, view lists and
 * cached bean fields.
 */
public class AppPreferences {

    /**
     * Memo for getAndroidId; once set, storage is not read again for the rest of the process.
     */
    public String androidId;
    public MMKV mmkv;
    /**
     * Each list holds weak references so a registered label does not keep a finished screen alive;
     * gold and energy updates prune cleared entries as they go.
     */
    public List<WeakReference<TextView>> goldViews = new ArrayList<>();
    public List<WeakReference<TextView>> energyViews = new ArrayList<>();
    public List<WeakReference<TextView>> cardNumViews = new ArrayList<>();
    public List<WeakReference<TextView>> wishCoinViews = new ArrayList<>();
    /**
     * Whatever Context init received is kept here and returned by getContext.
     */
    public Context context;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile AppPreferences instance;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition for nearly every other method: until this runs, mmkv is null and any read or
     * write throws NullPointerException.
     */
    public void init(Context context) {
        this.context = context;
        MMKV.initialize(context);
        this.mmkv = MMKV.defaultMMKV();
    }

    public Context getContext() {
        return context;
    }

    public void setStoreReview(boolean storeReview) {
        mmkv.putBoolean(prefKey("store_review"), storeReview).apply();
    }

    public boolean isStoreReview() {
        // When nothing has been stored yet, the answer comes from
        // AppConstants.STORE_REVIEW_DEFAULT rather than a fixed literal.
        return mmkv.getBoolean(prefKey("store_review"), AppConstants.STORE_REVIEW_DEFAULT);
    }

    public void setUserAgreement(boolean userAgreement) {
        mmkv.putBoolean(prefKey("user_agreement"), userAgreement).apply();
    }

    public boolean isUserAgreement() {
        return mmkv.getBoolean(prefKey("user_agreement"), false);
    }

    public void setEnabledMarket(boolean enabled) {
        mmkv.putBoolean(prefKey("enabled_market"), enabled).apply();
    }

    public boolean isMarketEnabled() {
        return mmkv.getBoolean(prefKey("enabled_market"), false);
    }

    public void setAutoOpenRuleDialog(String gameSign, boolean auto) {
        // The game sign is appended to the key, so each game keeps its own flag; for sign "g1" the
        // key is prefKey("auto_open_rule_dialog_g1").
        mmkv.putBoolean(prefKey("auto_open_rule_dialog_" + gameSign), auto).apply();
    }

    public boolean isAutoOpenRuleDialog(String gameSign) {
        // Defaults to true, so a game whose flag was never written opens its rule dialog.
        return mmkv.getBoolean(prefKey("auto_open_rule_dialog_" + gameSign), true);
    }

    public void setEnabledBack(String gameSign, boolean enabledBack) {
        mmkv.putBoolean(prefKey("enabled_back_" + gameSign), enabledBack).apply();
    }

    public boolean isEnabledBack(String gameSign) {
        return mmkv.getBoolean(prefKey("enabled_back_" + gameSign), false);
    }

    public void setEnabledSignin(boolean enabledSignin) {
        mmkv.putBoolean(prefKey("enabled_signin"), enabledSignin).apply();
    }

    public boolean isSigninEnabled() {
        return mmkv.getBoolean(prefKey("enabled_signin"), false);
    }

    public void setMusicEnabled(boolean musicEnabled) {
        mmkv.putBoolean(prefKey("music"), musicEnabled).apply();
    }

    public boolean isMusicEnabled() {
        return mmkv.getBoolean(prefKey("music"), true);
    }

    public void setEnabledWechatLogin(boolean enabled) {
        mmkv.putBoolean(prefKey("enabled_wechat_login"), enabled).apply();
    }

    public boolean isEnabledWechatLogin() {
        return mmkv.getBoolean(prefKey("enabled_wechat_login"), false);
    }


    /**
     * Never returns null: a missing key, JSON that parses to null, or a parse error all yield an
     * empty mutable list, and a successful parse is copied into a fresh list.
     */
    public List<String> getReleaseAdUnitIds(AdType adType) {
        List<String> adUnitIds = new ArrayList<>();
        // The type name is appended with no separator; a type whose getName() returns "Splash" is
        // stored under prefKey("release_ad_unitidsSplash"). The setter must build the same key.
        String json = mmkv.getString(prefKey("release_ad_unitids" + adType.getName()), null);
        if (json == null) {
            return adUnitIds;
        }
        try {
            TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
            };
            List<String> storedIds = GsonHelper.getInstance().getGson().fromJson(json, typeToken.getType());
            if (storedIds != null) {
                adUnitIds.addAll(storedIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUnitIds;
    }

    /**
     * Same read path as getReleaseAdUnitIds, with a "review_ad_unitids" key so the two sets of IDs
     * never overwrite each other.
     */
    public List<String> getReviewAdUnitIds(AdType adType) {
        List<String> adUnitIds = new ArrayList<>();
        String json = mmkv.getString(prefKey("review_ad_unitids" + adType.getName()), null);
        if (json == null) {
            return adUnitIds;
        }
        try {
            TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
            };
            List<String> storedIds = GsonHelper.getInstance().getGson().fromJson(json, typeToken.getType());
            if (storedIds != null) {
                adUnitIds.addAll(storedIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUnitIds;
    }

    /**
     * Stores the list as JSON under the key that getReleaseAdUnitIds reads back.
     */
    public void setReleaseAdUnitIds(AdType adType, List<String> adUnitIds) {
        mmkv.putString(prefKey("release_ad_unitids" + adType.getName()), GsonHelper.getInstance().getGson().toJson(adUnitIds)).apply();
    }

    public void setReviewAdUnitIds(AdType adType, List<String> adUnitIds) {
        mmkv.putString(prefKey("review_ad_unitids" + adType.getName()), GsonHelper.getInstance().getGson().toJson(adUnitIds)).apply();
    }


    public void setLatestSelectTab(int latestSelectTab) {
        mmkv.putInt(prefKey("latest_select_tab"), latestSelectTab).apply();
    }

    public int getLatestSelectTab() {
        return mmkv.getInt(prefKey("latest_select_tab"), 0);
    }

    /**
     * Read, add one, write back, so the step is not atomic across threads. A page never seen
     * before reads 0 and is stored as 1; a stored 2 becomes 3.
     */
    public void incrementPageNameEnterTimes(String pageName) {
        mmkv.putInt(prefKey("page_name_enter_times_" + pageName), getPageNameEnterTimes(pageName) + 1).apply();
    }

    public int getPageNameEnterTimes(String pageName) {
        return mmkv.getInt(prefKey("page_name_enter_times_" + pageName), 0);
    }

    public void setLotteryFragmentLatestSelectTab(int lotteryFragmentLatestSelectTab) {
        mmkv.putInt(prefKey("lottery_fragment_latest_select_tab"), lotteryFragmentLatestSelectTab).apply();
    }

    public int getLotteryFragmentLatestSelectTab() {
        return mmkv.getInt(prefKey("lottery_fragment_latest_select_tab"), 0);
    }

    /**
     * Updates the in-memory copy and the JSON copy together, so later getGlobalInfo calls return
     * this same object.
     */
    public void saveGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
        mmkv.putString(prefKey("GlobalInfo"), GsonHelper.getInstance().getGson().toJson(globalInfo)).apply();
    }

    public GlobalInfo globalInfo;

    /**
     * On a cache miss it parses the stored JSON and keeps the result in globalInfo, so storage is
     * parsed at most once until the next save.
     */
    public GlobalInfo getGlobalInfo() {
        if (globalInfo != null) {
            return globalInfo;
        }
        String json = mmkv.getString(prefKey("GlobalInfo"), null);
        if (json == null) {
            return null;
        }
        globalInfo = GsonHelper.getInstance().getGson().fromJson(json, GlobalInfo.class);
        return globalInfo;
    }

    public UserInfo userInfo;

    /**
     * Persists first, then writes the new value into every live gold label.
     */
    public void setGold(int gold) {
        mmkv.putInt(prefKey("gold"), gold).apply();
        // The loop runs over a copy so that removing dead references from goldViews does not break
        // the iteration.
        for (WeakReference<TextView> reference : new ArrayList<>(goldViews)) {
            TextView goldView = reference.get();
            if (goldView == null) {
                goldViews.remove(reference);
            } else {
                goldView.setText(String.valueOf(gold));
            }
        }
    }

    public void setEnergy(int energy) {
        mmkv.putInt(prefKey("energy"), energy).apply();
        for (WeakReference<TextView> reference : new ArrayList<>(energyViews)) {
            TextView energyView = reference.get();
            if (energyView == null) {
                energyViews.remove(reference);
            } else {
                energyView.setText(String.valueOf(energy));
            }
        }
    }

    /**
     * Read directly from storage; this value is not cached in a field.
     */
    public int getGold() {
        return mmkv.getInt(prefKey("gold"), 0);
    }

    public int getEnergy() {
        return mmkv.getInt(prefKey("energy"), 0);
    }

    /**
     * Only non-null views are registered. The lists hold the TextViews weakly, so a destroyed
     * screen's views can be collected; the same view added twice is updated twice.
     */
    public void addGoldView(TextView goldView) {
        if (goldView != null) {
            goldViews.add(new WeakReference<>(goldView));
        }
    }

    public void addEnergyView(TextView energyView) {
        if (energyView != null) {
            this.energyViews.add(new WeakReference<>(energyView));
        }
    }

    public void addCardNumView(TextView cardNumView) {
        if (cardNumView != null) {
            cardNumViews.add(new WeakReference<>(cardNumView));
        }
    }

    public void addWishCoinView(TextView wishCoinView) {
        if (wishCoinView != null) {
            wishCoinViews.add(new WeakReference<>(wishCoinView));
        }
    }

    /**
     * Wipes the whole default MMKV store, including keys that do not pass through prefKey. The
     * cached fields such as globalInfo, userInfo and androidId are left as they are, so their
     * getters keep returning the old objects.
     */
    public void clearAll() {
        mmkv.clearAll();
    }

    public int getDefaultTabIndex() {
        return 0;
    }

    /**
     * Despite the name, this shows nothing; it only records that the dialog has been seen, which
     * isHowToPlayDialogShown then reports.
     */
    public void showHowToPlayDialog() {
        mmkv.putBoolean(prefKey("ShowHowToPlayDialog"), true).apply();
    }

    public boolean isHowToPlayDialogShown() {
        return mmkv.getBoolean(prefKey("ShowHowToPlayDialog"), false);
    }

    public void setMarketStores(List<String> apps) {
        mmkv.putString(prefKey("market_stores"), GsonHelper.getInstance().getGson().toJson(apps)).apply();
    }

    /**
     * Returns an empty list when nothing is stored. Unlike the ad-unit reads, this parse sits in
     * no try block, so a parse exception reaches the caller.
     */
    public List<String> getMarketStores() {
        List<String> stores = new ArrayList<>();

        String json = mmkv.getString(prefKey("market_stores"), null);
        if (json == null) {
            return stores;
        }

        TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
        };

        List<String> apps = GsonHelper.getInstance().getGson().fromJson(json, typeToken.getType());

        stores.addAll(apps);

        return stores;
    }

    public void setMarketShowCardTimes(int times) {
        mmkv.putInt(prefKey("market_show_card_times"), times).apply();
    }

    public int getMarketShowCardTimes() {
        // Defaults to 3 when the value was never set.
        return mmkv.getInt(prefKey("market_show_card_times"), 3);
    }

    /**
     * Returns its argument unchanged; passThrough below does the same.
     */
    public final String identity(String s) {
        return s;
    }

    public final String passThrough(String s) {
        return s;
    }

    /**
     * A fixed value of 20; storage is not consulted.
     */
    public int getDefaultCount() {
        return 20;
    }

    public boolean isDefaultEnabled() {
        return true;
    }

    // Builds the storage key used for most preferences
    public final String prefKey(String key) {
        return PrefKeyHelper.addPrefix(key);
    }

    /**
     * Updates the cached field and the stored JSON together, so getRegisterLogin returns this
     * object afterwards.
     */
    public void saveRegisterLogin(RegisterLogin registerLogin) {
        this.registerLogin = registerLogin;

        mmkv.putString(prefKey("register_login"), GsonHelper.getInstance().getGson().toJson(registerLogin)).apply();
    }

    public RegisterLogin registerLogin;

    /**
     * A null argument is ignored, leaving both the cache and storage untouched.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;

        mmkv.putString(prefKey("UserInfo"), GsonHelper.getInstance().getGson().toJson(userInfo)).apply();

        // Index loops over the live lists: cleared references are skipped but not removed, unlike
        // in setGold and setEnergy.
        for (int i = 0; i < wishCoinViews.size(); i++) {
            TextView wishCoinView = wishCoinViews.get(i).get();
            if (wishCoinView == null) {
                continue;
            }
            wishCoinView.setText(String.valueOf(this.userInfo.wishCoin));
        }
        for (int i = 0; i < cardNumViews.size(); i++) {
            TextView cardNumView = cardNumViews.get(i).get();
            if (cardNumView == null) {
                continue;
            }
            cardNumView.setText(String.valueOf(this.userInfo.cardNum));
        }
    }

    /**
     * The type name is lower-cased before use, so a name of "Banner" maps to
     * prefKey("ad_enabled_banner"). isAdEnabled must apply the same case change to find the flag.
     */
    public void setAdEnabled(AdType ad, boolean enable) {
        mmkv.putBoolean(prefKey("ad_enabled_" + ad.getName().toLowerCase()), enable).apply();
    }

    public boolean isAdEnabled(AdType ad) {
        return mmkv.getBoolean(prefKey("ad_enabled_" + ad.getName().toLowerCase()), false);
    }

    /**
     * Here the name keeps its case and has no separator, for example
     * prefKey("ad_show_intervalsBanner").
     */
    public void setAdShowIntervals(AdType ad, int seconds) {
        mmkv.putInt(prefKey("ad_show_intervals" + ad.getName()), seconds).apply();
    }

    public int getAdShowIntervals(AdType ad) {
        return mmkv.getInt(prefKey("ad_show_intervals" + ad.getName()), 0);
    }

    /**
     * Resolves in three steps: the in-memory field, then the stored copy, then DeviceIdHelper. A
     * freshly obtained ID is persisted, so later launches reuse it without asking the helper
     * again.
     */
    public String getAndroidId() {
        if (androidId == null) {
            androidId = mmkv.getString(prefKey("android_id"), null);
            if (androidId == null) {
                androidId = DeviceIdHelper.getInstance().getAndroidId();
                mmkv.putString(prefKey("android_id"), androidId).apply();
            }
        }
        return androidId;
    }

    public String oaid;

    /**
     * Writes under the bare key "oaid", not through prefKey, then hands the value on to
     * OaidManager.saveOaid.
     */
    public void saveOaid(String oaid) {
        mmkv.putString("oaid", oaid).apply();
        OaidManager.getInstance().saveOaid(oaid);
    }

    /**
     * Reads the bare "oaid" key written by saveOaid; the oaid field set by setOaid is not
     * consulted.
     */
    public String getOaid() {
        return mmkv.getString("oaid", null);
    }

    /**
     * Only updates OaidManager and the in-memory field; nothing is written to mmkv, so getOaid
     * does not see this value.
     */
    public void setOaid(String oaid) {
        OaidManager.getInstance().setOaid(oaid);
        this.oaid = oaid;
    }

    /**
     * Like the OAID, this flag uses a bare key rather than prefKey.
     */
    public void setPersonalizedRecommendations(boolean accept) {
        mmkv.putBoolean("personalized_recommendations", accept).apply();
    }

    public boolean isPersonalizedRecommendations() {
        return mmkv.getBoolean("personalized_recommendations", false);
    }

    /**
     * Stored as a long with a default of 0, so a type that has never been shown reads as time
     * zero.
     */
    public void setAdLatestShowTimeMillis(AdType ad, long timeMillis) {
        mmkv.putLong(prefKey("ad_latest_show_time_millis_" + ad.getName()), timeMillis).apply();
    }

    public long getAdLatestShowTimeMillis(AdType ad) {
        return mmkv.getLong(prefKey("ad_latest_show_time_millis_" + ad.getName()), 0L);
    }

    /**
     * The lower-cased name follows the prefix directly with no separator, for example
     * prefKey("ad_preloading_enabledbanner").
     */
    public void setAdPreloadingEnabled(AdType ad, boolean enable) {
        mmkv.putBoolean(prefKey("ad_preloading_enabled" + ad.getName().toLowerCase()), enable).apply();
    }

    public boolean isAdPreloadingEnabled(AdType ad) {
        return mmkv.getBoolean(prefKey("ad_preloading_enabled" + ad.getName().toLowerCase()), false);
    }

    public void setAdPreloadingInterval(AdType ad, int interval) {
        mmkv.putInt(prefKey("ad_preloading_intervals_" + ad.getName()), interval).apply();
    }

    public int getAdPreloadingInterval(AdType ad) {
        return mmkv.getInt(prefKey("ad_preloading_intervals_" + ad.getName()), 0);
    }

    /**
     * The cached field is returned when set. Otherwise the stored JSON is parsed on every call
     * without being kept, so each call returns a new object until saveUserInfo fills the cache.
     */
    public UserInfo getUserInfo() {
        if (this.userInfo != null) {
            return this.userInfo;
        }
        String json = mmkv.getString(prefKey("UserInfo"), null);
        if (json == null) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, UserInfo.class);
    }

    public RegisterLogin getRegisterLogin() {
        if (this.registerLogin != null) {
            return this.registerLogin;
        }
        String json = mmkv.getString(prefKey("register_login"), null);
        if (json == null) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, RegisterLogin.class);
    }

    public WishCoinInfo wishCoinInfo;

    /**
     * The key goes through both PrefixKeys.prefix and prefKey; getWishCoinInfo must build it the
     * same way to find the value.
     */
    public void saveWishCoinInfo(WishCoinInfo wishCoinInfo) {
        this.wishCoinInfo = wishCoinInfo;
        String json = GsonHelper.getInstance().getGson().toJson(wishCoinInfo);
        mmkv.putString(prefKey(PrefixKeys.prefix + "wish_coin_info"), json).apply();
    }

    /**
     * Same cache-then-storage read as getUserInfo; a result parsed from storage is not written
     * back into wishCoinInfo.
     */
    public WishCoinInfo getWishCoinInfo() {
        if (this.wishCoinInfo != null) {
            return this.wishCoinInfo;
        }
        String json = mmkv.getString(prefKey(PrefixKeys.prefix + "wish_coin_info"), null);
        if (json == null) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, WishCoinInfo.class);
    }

    public WishBallWishCoinInfo wishBallWishCoinInfo;

    /**
     * Updates the cache and writes JSON under the PrefixKeys.prefix key that
     * getWishBallWishCoinInfo reads back.
     */
    public void saveWishBallWishCoinInfo(WishBallWishCoinInfo wishBallWishCoinInfo) {
        this.wishBallWishCoinInfo = wishBallWishCoinInfo;
        String json = GsonHelper.getInstance().getGson().toJson(wishBallWishCoinInfo);
        mmkv.putString(prefKey(PrefixKeys.prefix + "wish_ball_wish_coin_info"), json).apply();

    }

    public WishBallWishCoinInfo getWishBallWishCoinInfo() {
        if (this.wishBallWishCoinInfo != null) {
            return this.wishBallWishCoinInfo;
        }
        String json = mmkv.getString(prefKey(PrefixKeys.prefix + "wish_ball_wish_coin_info"), null);
        if (json == null) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, WishBallWishCoinInfo.class);
    }

    public VideoSpeed videoSpeed;

    /**
     * Updates the cache and the stored JSON together, so getVideoSpeed returns this object until
     * the process ends.
     */
    public void saveVideoSpeed(VideoSpeed videoSpeed) {
        this.videoSpeed = videoSpeed;
        String json = GsonHelper.getInstance().getGson().toJson(videoSpeed);
        mmkv.putString(prefKey(PrefixKeys.prefix + "video_speed"), json).apply();
    }

    /**
     * A stored copy is parsed on each call while videoSpeed is null, and the result is not cached
     * in the field.
     */
    public VideoSpeed getVideoSpeed() {
        if (this.videoSpeed != null) {
            return this.videoSpeed;
        }
        String json = mmkv.getString(prefKey(PrefixKeys.prefix + "video_speed"), null);
        if (json == null) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, VideoSpeed.class);
    }

}
