package com.my.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.my.app.bean.AppCardListResult;
import com.my.app.bean.CardType;
import com.my.app.bean.GiftDetail;
import com.my.app.bean.MyFriend;
import com.my.app.bean.RechargeReward;
import com.my.app.bean.Reward;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.data.AppData;
import com.my.app.ui.activity.signin.Data;
import com.my.common.exception.ErrorInfo;
import com.my.common.resource.Resource;
import com.my.testing.Await;
import com.my.testing.UmengShadows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class AppApiClientTest {

    private final AppApiClient api = AppApiClient.getInstance();
    private final AppBackend backend = AppBackend.start();

    @Test
    public void theFirstCallRegistersAndUserInfoIsCached() {
        assertNull(AppData.getInstance().getRegisterLogin());
        TextView coins = new TextView(RuntimeEnvironment.getApplication());
        AppData.getInstance().addTextViewCoin(coins);

        Resource<UserInfo> userInfo = CacheClient.getInstance().getUserInfo();

        assertEquals(backend.accountCode(), AppData.getInstance().getRegisterLogin().accountCode);
        assertEquals(backend.accountCode(), userInfo.getData().accountCode);
        assertEquals(backend.accountCode(), AppData.getInstance().getUserInfo().accountCode);
        assertEquals(String.valueOf(backend.wishCoin()), coins.getText().toString());
        assertEquals(1, backend.calls("login/RegisterLogin"));
    }

    @Test
    public void cardTypesStartWithAllAndMineListsTheUsersCards() {
        List<CardType> types = api.GetCardTypeList().getData();
        assertEquals("全部", types.get(0).cardType);
        assertEquals(Integer.valueOf(0), types.get(0).cardTypeId);
        assertEquals(4, types.size());

        AppCardListResult mine = api.GetMineCardList(null, 0, 1, 20).getData();
        assertEquals(3, mine.list.size());
        assertEquals(Integer.valueOf(101), mine.list.get(0).cardId);

        AppCardListResult second = api.GetMineCardList(null, 0, 2, 1).getData();
        assertEquals(2, second.currPage);
        assertEquals(mine.list.get(1).cardId, second.list.get(0).cardId);
    }

    @Test
    public void giftsListAndDetailWithItsCards() {
        assertFalse(api.GetGiftList("1", 1, 10).getData().list.isEmpty());
        GiftDetail detail = api.GetGiftDetail(101).getData();
        assertEquals(Integer.valueOf(101), detail.id);
        assertEquals(3, detail.syntheticCardList.size());
        assertEquals(Integer.valueOf(1011), detail.syntheticCardList.get(0).cardId);
    }

    @Test
    public void signInOncePerDay() {
        Data before = api.GetSignIns().getData();
        assertEquals(2, before.isSign);
        assertEquals(7, before.list.size());

        Reward reward = api.Signin().getData();
        assertEquals(Integer.valueOf(before.list.get(0).rewardNum), reward.rewardNum);
        assertEquals(1, api.GetSignIns().getData().isSign);

        Resource<Reward> again = api.Signin();
        assertEquals("今日已签到", again.getException().getMessage());
    }

    @Test
    public void synthesisSucceedsFailsAndAFailureCanBeRetried() throws Exception {
        GiftDetail success = api.SyntheticCard("101", new JSONArray("[1011,1012,1013]")).getData();
        assertEquals(1, success.status);
        assertEquals(1, backend.flowStatus(success.flowId));

        GiftDetail failure = api.SyntheticCard("102", new JSONArray("[1021,1022]")).getData();
        assertEquals(2, failure.status);
        assertNotNull(api.GetResultDetail(failure.flowId).getData());

        Resource<Void> retry = api.FailureSyntheticAgain(failure.flowId);
        assertNull(retry.getException());
        assertEquals(0, backend.flowStatus(failure.flowId));
    }

    @Test
    public void theThirdSpeedUpOfADayHitsTheLimitAndIsCachedAsTwoOfTwo() {
        assertEquals(Integer.valueOf(1), api.VideoSpeed(1).getData().videoSpeedNum);
        assertEquals(Integer.valueOf(2), api.VideoSpeed(1).getData().videoSpeedNum);
        assertEquals("今日次数已达上限", api.VideoSpeed(1).getException().getMessage());

        CacheClient.getInstance().refresh();
        Await.until("the cached limit", () -> AppData.getInstance().getVideoSpeed() != null);
        VideoSpeed cached = AppData.getInstance().getVideoSpeed();
        assertEquals(Integer.valueOf(2), cached.videoSpeedNum);
        assertEquals(Integer.valueOf(2), cached.videoSpeedNumLimit);
        assertEquals(2, backend.videoSpeedCount());
    }

    @Test
    public void friendsListClaimAndBind() {
        List<MyFriend> friends = api.GetMyFriends().getData();
        assertEquals(3, friends.size());

        Reward reward = api.ReceiveFriendReward("F1002").getData();
        assertEquals(Integer.valueOf(10), reward.rewardNum);
        assertEquals(2, backend.friendStatus("F1002"));
        assertNotNull(api.ReceiveFriendReward("F1002").getException());

        assertNull(api.BindFriend("F1001").getException());
        assertEquals("F1001", backend.boundInviter());
    }

    @Test
    public void rewardInfoClaimAndRechargeList() {
        assertNotNull(api.GetRewardInfo(1).getData().name);

        assertTrue(api.UpdateRewardInfo(1, 2).getData());
        assertEquals(1, backend.rewardClaims().size());
        assertEquals(1, backend.rewardClaims().get(0)[0]);
        assertEquals(2, backend.rewardClaims().get(0)[1]);
        assertNotNull(api.UpdateRewardInfo(99, 1).getException());

        List<RechargeReward> recharge = api.GetRechargeRewardList().getData();
        assertEquals("wish_coin", recharge.get(0).rechargeRewardKey);
        assertEquals(Integer.valueOf(100), recharge.get(0).rechargeRewardNum);
    }

    @Test
    public void exchangeAndWishPool() {
        assertEquals(2, api.GetExchangeList(null).getData().list.size());
        assertNotNull(api.GetExchangeDetail(1).getData());
        assertEquals(10, api.GetWishPoolInfo(1).getData().consumeCoinNum);

        int before = backend.wishCoin();
        assertEquals(1, api.UseCoinReceiveCard(1).getData().size());
        assertEquals(before - 10, backend.wishCoin());
        assertEquals("心愿币不足", api.UseCoinReceiveCard(2).getException().getMessage());
    }

    @Test
    public void focusToggles() {
        assertTrue(backend.isFocused(101));
        assertTrue(api.FocusOrCancelMall(101).getData());
        assertFalse(backend.isFocused(101));
        assertEquals(1, api.GetFocusList().getData().list.size());
    }

    @Test
    public void tasksAreFinishedOnce() {
        assertEquals(2, api.GetDayTaskList().getData().size());
        assertNull(api.FinishTask(1).getException());
        assertNotNull(api.FinishTask(1).getException());
    }

    @Test
    public void inviteImageIsServed() throws Exception {
        String url = api.GetInviteImgInfo().getData().inviteImgUrl;
        assertTrue(url.startsWith(backend.baseUrl()));
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "invite.png");
        api.downloadFile(url, file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }

    @Test
    public void errorAnswersBecomeExceptions() {
        Resource<Reward> refused = api.ReceiveFriendReward("F1001");
        assertNotNull(refused.getException().getMessage());
        assertTrue(refused.getException().getCode() != 0);

        backend.setHttpStatus(500);
        try {
            assertEquals(ErrorInfo.SERVICE_UNAVAILABLE.getException(), api.GetRechargeRewardList().getException());
        } finally {
            backend.setHttpStatus(200);
        }

        String base = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            assertEquals(ErrorInfo.REQUEST_FAILURE.getException(), new AppApiClient().GetRechargeRewardList().getException());
        } finally {
            System.setProperty("api.base.url", base);
        }

        assertEquals(0, api.parseResponseBodyJsonObject("{\"code\":0,\"data\":\"" + api.encode("ok") + "\"}").getData().length());
    }

    @Test
    @Config(shadows = UmengShadows.Agent.class)
    public void eachCallIsTrackedAsApiInfo() {
        AppData.getInstance().setUserAgreement(true);
        UmengShadows.Agent.events.clear();
        api.GetRechargeRewardList();
        Await.until("api_info", () -> UmengShadows.Agent.events().stream()
                .anyMatch(e -> "api_info".equals(e[0]) && String.valueOf(((Map<?, ?>) e[1]).get("url")).endsWith("api/GetRechargeRewardList")));
    }

    @Test
    public void mockModeAnswersFromTheShippedFiles() {
        System.setProperty("api.mock", "true");
        try {
            AppApiClient mock = new AppApiClient();
            assertEquals(Integer.valueOf(10), mock.Signin().getData().rewardNum);
            assertEquals("欢迎来到集卡", mock.GetCardRotationContent().getData().get(0).content);
            assertTrue(mock.UpdateRewardInfo(1, 1).getData());
            assertNotNull(mock.GetBoxCard().getData());
            assertEquals(0, backend.calls("api/Sign"));
        } finally {
            System.clearProperty("api.mock");
        }
    }

    @Test
    public void aDeepLinkBindsTheInviter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/invite?accountCode=X42"));
        UmengSdk.getInstance().handleUMLinkURI(RuntimeEnvironment.getApplication(), intent);
        Await.until("the binding", () -> "X42".equals(backend.boundInviter()));
    }
}
