/*
 * Serves canned API responses by reading bundled JSON files under "data/" through AccessUtils and
 * wrapping the parsed object in a Resource, through one lazily created shared instance. Most
 * methods let Gson map a whole file onto a bean or, with a TypeToken, onto a typed list. The
 * card-list methods instead walk the "list" array with org.json and copy each item into an
 * AppCard, because each file uses its own key names for the same card fields. Arguments either
 * choose which file is read (page index, id, type, round name) or are ignored. The write-style
 * calls return a successful Resource without reading any file.
 */
package com.my.app.sdk;

import com.google.gson.reflect.TypeToken;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.BoxCard;
import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.CardType;
import com.my.app.bean.DayTask;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.MineCardInfo;
import com.my.app.bean.RechargeReward;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.ResultDetail;
import com.my.app.bean.Reward;
import com.my.app.bean.Round;
import com.my.app.bean.SinglePage;
import com.my.app.bean.SyntheticInfo;
import com.my.app.bean.TurntableInfo;
import com.my.app.bean.UserInfo;
import com.my.app.bean.WelfareInfo;
import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.app.bean.WishPoolInfo;
import com.my.app.dto.AppCard;
import com.my.app.utils.AccessUtils;
import com.my.common.resource.Resource;
import com.my.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe： Mock数据
 */
public class MockData {

    /**
     * Marked volatile so that, under double-checked locking, a thread that sees a non-null
     * reference also sees a fully constructed object.
     */
    private volatile static MockData instance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each building an instance.
     */
    public static MockData getInstance() {
        if (instance == null) {
            synchronized (MockData.class) {
                if (instance == null) {
                    instance = new MockData();
                }
            }
        }
        return instance;
    }

    /**
     * The Resource is built with a raw constructor, so the payload type is not checked at compile
     * time against the declared Resource<GlobalInfo>.
     */
    public Resource<GlobalInfo> GetGlobalInfo() {
        String content = AccessUtils.openFile("data/GetGlobalInfo.json");
        GlobalInfo data = GsonUtils.getInstance().getGson().fromJson(content, GlobalInfo.class);
        return new Resource(data);
    }

    /**
     * A null page falls back to 1, and the page number becomes the file suffix. For example,
     * pageIndex 2 reads "data/GetCardList_2.json". No range check is made on the number.
     */
    public Resource<AppCardListResult> GetCardList(Integer pageIndex) {
        if (pageIndex == null) {
            pageIndex = 1;
        }
        String content = AccessUtils.openFile(String.format("data/GetCardList_%d.json", pageIndex));
        AppCardListResult result = new AppCardListResult();
        List<AppCard> list = new ArrayList<>();
        // The list is attached before parsing, so the result always carries a non-null list, empty
        // when parsing fails at once.
        result.list = list;
        try {
            // This file's items use the keys cardPicture, name, cardQualityId, cardId and num.
            // These differ from the keys read by the other list methods.
            JSONArray array = new JSONObject(content).getJSONArray("list");
            int cardQuality;
            String picture, name;
            int cardNumNow,cardId;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                picture = item.getString("cardPicture");
                name = item.getString("name");
                cardQuality = item.getInt("cardQualityId");
                cardId = item.getInt("cardId");
                // The "num" key is what fills cardNumNow here.
                cardNumNow = item.getInt("num");
                AppCard card = new AppCard();
                card.cardId = cardId;
                card.picture = picture;
                card.cardNumNow = cardNumNow;
                card.cardQuality = cardQuality;
                card.name = name;
                list.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.list = list;
        return new Resource(result);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<BoxCard> type, so Gson builds
     * BoxCard elements. The file root must be a JSON array.
     */
    public Resource<List<BoxCard>> GetBoxCard() {
        String content = AccessUtils.openFile("data/BoxCardList.json");
        List<BoxCard> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<BoxCard>>() {
        }.getType());
        return new Resource(datas);
    }

    /**
     * Paged the same way as GetCardList, with null meaning page 1. Items here carry both "id" and
     * "cardId", and both are kept on the card.
     */
    public Resource<AppCardListResult> GetExchangeList(Integer pageIndex) {
        if (pageIndex == null) {
            pageIndex = 1;
        }
        String content = AccessUtils.openFile(String.format("data/GetExchangeList_%d.json", pageIndex));
        AppCardListResult result = new AppCardListResult();
        List<AppCard> list = new ArrayList<>();
        result.list = list;
        try {
            JSONArray array = new JSONObject(content).getJSONArray("list");
            int id;
            int cardQuality;
            int status;
            String picture, name;
            int isNew;
            long endTime;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                id = item.getInt("id");
                int cardId = item.getInt("cardId");
                // Here the quality and image come from "cardQuality" and "picture" rather than
                // "cardQualityId" and "cardPicture".
                cardQuality = item.getInt("cardQuality");
                status = item.getInt("status");
                isNew = item.getInt("isNew");
                // Read with getLong to match the long syntheticEndTime field.
                endTime = item.getLong("syntheticEndTime");
                picture = item.getString("picture");
                name = item.getString("name");
                AppCard card = new AppCard();
                card.id = id;
                card.cardId = cardId;
                card.picture = picture;
                card.cardQuality = cardQuality;
                card.name = name;
                card.isNew = isNew;
                card.syntheticEndTime = endTime;
                card.status = status;
                list.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.list = list;
        return new Resource(result);
    }

    /**
     * The file root is a JSON array of reward objects.
     */
    public Resource<List<RechargeReward>> GetRechargeRewardList() {
        String content = AccessUtils.openFile("data/GetRechargeRewardList.json");
        List<RechargeReward> list = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<RechargeReward>>() {
        }.getType());
        return new Resource(list);
    }

    public Resource<WishBallInfo> GetWishBallInfo() {
        String content = AccessUtils.openFile("data/GetWishBallInfo.json");
        WishBallInfo data = GsonUtils.getInstance().getGson().fromJson(content, WishBallInfo.class);
        return new Resource(data);
    }

    public Resource<WishCoinInfo> GetWishCoinInfo() {
        String content = AccessUtils.openFile("data/WishCoinInfo.json");
        WishCoinInfo data = GsonUtils.getInstance().getGson().fromJson(content, WishCoinInfo.class);
        return new Resource(data);
    }

    /**
     * Reads one fixed file with no paging.
     */
    public Resource<AppCardListResult> GetFocusList() {
        String content = AccessUtils.openFile("data/FocusList.json");
        AppCardListResult result = new AppCardListResult();
        List<AppCard> list = new ArrayList<>();
        result.list = list;
        try {
            JSONArray array = new JSONObject(content).getJSONArray("list");
            int cardQuality;
            String picture, name;
            int id;
            int cardNumNow, cardNumLimit;
            int label, isFocus, isNew;
            int status;
            long syntheticEndTime;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                picture = item.getString("picture");
                name = item.getString("name");
                cardQuality = item.getInt("cardQuality");
                id = item.getInt("id");
                cardNumNow = item.getInt("cardNumNow");
                cardNumLimit = item.getInt("cardNumLimit");
                isNew = item.getInt("isNew");
                status = item.getInt("status");
                syntheticEndTime = item.getLong("syntheticEndTime");
                label = item.getInt("label");
                isFocus = item.getInt("isFocus");
                AppCard card = new AppCard();
                // The item's "id" key is stored in cardId, not in card.id as GetExchangeList does.
                card.cardId = id;
                card.picture = picture;
                card.cardNumNow = cardNumNow;
                card.cardNumLimit = cardNumLimit;
                card.cardQuality = cardQuality;
                card.name = name;
                card.isNew = isNew;
                card.syntheticEndTime = syntheticEndTime;
                card.status = status;
                card.label = label;
                card.isFocus = isFocus;
                list.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.list = list;
        return new Resource(result);
    }

    public Resource<WelfareInfo> GetWelfareInfo() {
        String content = AccessUtils.openFile("data/WelfareInfo.json");
        WelfareInfo data = GsonUtils.getInstance().getGson().fromJson(content, WelfareInfo.class);
        return new Resource(data);
    }

    /**
     * A null id falls back to 1 and picks the file, e.g. id 3 reads "data/GetWishPoolInfo_3.json".
     * Fields are set one at a time, so if a later key is missing, the earlier fields keep their
     * values and the rest stay at their defaults.
     */
    public Resource<WishPoolInfo> GetWishPoolInfo(Integer id) {
        if (id == null) {
            id = 1;
        }
        String content = AccessUtils.openFile(String.format("data/GetWishPoolInfo_%d.json", id));
        WishPoolInfo info = new WishPoolInfo();
        try {
            JSONObject data = new JSONObject(content);
            info.remainCardPackageNum = data.getInt("remainCardPackageNum");
            info.consumeCoinNum = data.getInt("consumeCoinNum");
            info.normalCard = data.getInt("normalCard");
            info.preciousCard = data.getInt("preciousCard");
            info.rareCard = data.getInt("rareCard");
            info.superCard = data.getInt("superCard");
            info.description = data.getString("description");
            // Both lists are created before either array is read, so they are non-null even when
            // parsing stops early.
            info.wishPollCardVoList = new ArrayList<>();
            info.wishSuperPollCardVoList = new ArrayList<>();
            // The super array is fetched before the normal loop runs. If the
            // "wishSuperPollCardVoList" key is missing, both lists stay empty.
            JSONArray superArray = data.getJSONArray("wishSuperPollCardVoList");
            JSONArray array = data.getJSONArray("wishPollCardVoList");
            int cardId, cardNumNow, cardQuality;
            String picture, name;
            // Both pools use the item keys cardId, num, cardQualityId, cardPicture and cardName,
            // mapped the same way.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                cardId = item.getInt("cardId");
                cardNumNow = item.getInt("num");
                cardQuality = item.getInt("cardQualityId");
                picture = item.getString("cardPicture");
                name = item.getString("cardName");
                AppCard card = new AppCard();
                card.cardId = cardId;
                card.cardNumNow = cardNumNow;
                card.cardQuality = cardQuality;
                card.picture = picture;
                card.name = name;
                info.wishPollCardVoList.add(card);
            }
            // Same mapping as the loop above, filling the super pool list.
            for (int i = 0; i < superArray.length(); i++) {
                JSONObject item = superArray.getJSONObject(i);
                cardId = item.getInt("cardId");
                cardNumNow = item.getInt("num");
                cardQuality = item.getInt("cardQualityId");
                picture = item.getString("cardPicture");
                name = item.getString("cardName");
                AppCard card = new AppCard();
                card.cardId = cardId;
                card.cardNumNow = cardNumNow;
                card.cardQuality = cardQuality;
                card.picture = picture;
                card.name = name;
                info.wishSuperPollCardVoList.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource(info);
    }

    /**
     * Returns the same fixed login result on every call.
     */
    public Resource<RegisterLogin> RegisterLogin() {
        String content = AccessUtils.openFile("data/RegisterLogin.json");
        RegisterLogin data = GsonUtils.getInstance().getGson().fromJson(content, RegisterLogin.class);
        return new Resource(data);
    }

    public Resource<List<CardType>> GetCardTypeList() {
        String content = AccessUtils.openFile("data/GetCardTypeList.json");
        List<CardType> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<CardType>>() {
        }.getType());
        return new Resource(datas);
    }

    public Resource<List<Round>> GetRoundList() {
        String content = AccessUtils.openFile("data/GetRoundList.json");
        List<Round> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<Round>>() {
        }.getType());
        return new Resource(datas);
    }

    /**
     * The round name is joined straight into the file name, e.g. "A" reads
     * "data/GetGiftList_A.json", and a null name reads "data/GetGiftList_null.json". pageIndex and
     * pageSize are not used, so each call returns the whole file.
     */
    public Resource<AppCardListResult> GetGiftList(String roundName, int pageIndex, int pageSize) {
        String content = AccessUtils.openFile("data/GetGiftList_" + roundName + ".json");
        AppCardListResult result = new AppCardListResult();
        // The chained assignment makes the local and result.list the same list, so cards added
        // below land in the result.
        List<AppCard> list = result.list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(content).getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int cardQuality = item.getInt("cardQuality");
                int isFocus = item.getInt("isFocus");
                // 当前数量
                int cardNumNow = item.getInt("cardNumNow");
                // 总数量
                int cardNumLimit = item.getInt("cardNumLimit");
                int id = item.getInt("id");
                int label = item.getInt("label");
                int status = item.getInt("status");
                String cardName = item.getString("name");
                String picture = item.getString("picture");
                AppCard card = new AppCard();
                card.cardQuality = cardQuality;
                card.isFocus = isFocus;
                card.cardNumNow = cardNumNow;
                card.cardNumLimit = cardNumLimit;
                // As in GetFocusList, the item "id" goes into cardId.
                card.cardId = id;
                card.label = label;
                card.status = status;
                card.name = cardName;
                card.picture = picture;
                list.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource(result);
    }

    public Resource<Reward> Signin() {
        String content = AccessUtils.openFile("data/Signin.json");
        Reward data = GsonUtils.getInstance().getGson().fromJson(content, Reward.class);
        return new Resource(data);
    }

    /**
     * Uses the fully qualified Data type from the sign-in activity package as the payload.
     */
    public Resource<com.my.app.ui.activity.signin.Data> GetSignIns() {
        String content = AccessUtils.openFile("data/GetSignIns.json");
        com.my.app.ui.activity.signin.Data data = GsonUtils.getInstance().getGson().fromJson(content, com.my.app.ui.activity.signin.Data.class);
        return new Resource(data);
    }

    public Resource<List<CardPackageInfo>> GetCardPackageInfo() {
        String content = AccessUtils.openFile("data/GetCardPackageInfo.json");
        List<CardPackageInfo> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<CardPackageInfo>>() {
        }.getType());
        return new Resource(datas);
    }

    public Resource<List<CardRotationContent>> GetCardRotationContent() {
        String content = AccessUtils.openFile("data/GetCardRotationContent.json");
        List<CardRotationContent> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<CardRotationContent>>() {
        }.getType());
        return new Resource(datas);
    }

    public Resource<List<AppCard>> GetUseCoinReceiveCard(Integer type) {
        // A null type falls back to 1 for the file suffix. Unlike the other AppCard lists, Gson
        // maps the file straight onto AppCard instead of copying keys by hand.
        String content = AccessUtils.openFile(String.format("data/GetUseCoinReceiveCard_%d.json", type == null ? 1 : type));
        List<AppCard> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<AppCard>>() {
        }.getType());
        return new Resource(datas);
    }

    public Resource<List<DayTask>> GetDayTaskList() {
        // The format string has no specifiers, so String.format returns the path unchanged.
        String content = AccessUtils.openFile(String.format("data/GetDayTaskList.json"));
        List<DayTask> datas = GsonUtils.getInstance().getGson().fromJson(content, new TypeToken<List<DayTask>>() {
        }.getType());
        return new Resource(datas);
    }

    /**
     * The level argument is ignored, so every level gets the same detail file.
     */
    public Resource<ResultDetail> GetResultDetail(Integer level) {
        String content = AccessUtils.openFile("data/GetResultDetail.json");
        ResultDetail data = GsonUtils.getInstance().getGson().fromJson(content, ResultDetail.class);
        return new Resource(data);
    }

    /**
     * Reads nothing and changes nothing. Every cardId, including null, gets a true result.
     */
    public Resource<Boolean> FocusOrCancelMall(Integer cardId) {
        return new Resource(true);
    }

    public Resource<SyntheticInfo> GetSyntheticInfo() {
        String content = AccessUtils.openFile("data/GetSyntheticInfo.json");
        SyntheticInfo data = GsonUtils.getInstance().getGson().fromJson(content, SyntheticInfo.class);
        return new Resource(data);
    }

    /**
     * Like FocusOrCancelMall, this reports success for any arguments without recording them.
     */
    public Resource<Boolean> UpdateRewardInfo(Integer rewardId, Integer sourceType) {
        return new Resource(true);
    }

    /**
     * All three arguments are ignored. Gson maps the whole file onto AppCardListResult, list
     * included.
     */
    public Resource<AppCardListResult> GetGiftListByGiftName(String name, int pageIndex, int pageSize) {
        String content = AccessUtils.openFile("data/GetGiftListByGiftName.json");
        AppCardListResult result = GsonUtils.getInstance().getGson().fromJson(content, AppCardListResult.class);
        return new Resource(result);
    }

    /**
     * cardId, pageIndex and pageSize are ignored. The item keys id, cardQualityId, cardName and
     * icon map to cardId, cardQuality, name and picture.
     */
    public Resource<AppCardListResult> GetMineCardList(Integer cardId, int pageIndex, int pageSize) {
        String content = AccessUtils.openFile("data/GetMineCardList.json");
        AppCardListResult result = new AppCardListResult();
        result.list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(content).getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int id = item.getInt("id");
                int cardQuality = item.getInt("cardQualityId");
                String cardName = item.getString("cardName");
                String cardIcon = item.getString("icon");
                AppCard card = new AppCard();
                card.cardId = id;
                card.cardQuality = cardQuality;
                card.name = cardName;
                card.picture = cardIcon;
                // Cards are added through result.list directly, since no separate local list is
                // kept here.
                result.list.add(card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Resource(result);
    }

    public Resource<MineCardInfo> GetMineCardInfo() {
        String content = AccessUtils.openFile("data/GetMineCardInfo.json");
        MineCardInfo result = GsonUtils.getInstance().getGson().fromJson(content, MineCardInfo.class);
        return new Resource(result);
    }

    public Resource<SinglePage> GetSinglePage() {
        String content = AccessUtils.openFile("data/GetSinglePage.json");
        SinglePage data = GsonUtils.getInstance().getGson().fromJson(content, SinglePage.class);
        return new Resource(data);
    }

    public Resource<UserInfo> GetUserInfo() {
        String content = AccessUtils.openFile("data/GetUserInfo.json");
        UserInfo data = GsonUtils.getInstance().getGson().fromJson(content, UserInfo.class);
        return new Resource(data);
    }

    /**
     * Returns true for any mallId and ids without reading the array.
     */
    public Resource<Boolean> SyntheticCard(String mallId, JSONArray ids) {
        return new Resource(true);
    }

    /**
     * Another fixed-file Gson read with no arguments.
     */
    public Resource<TurntableInfo> GetTurntableInfo() {
        String content = AccessUtils.openFile("data/GetTurntableInfo.json");
        TurntableInfo data = GsonUtils.getInstance().getGson().fromJson(content, TurntableInfo.class);
        return new Resource(data);
    }

}
