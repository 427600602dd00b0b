/*
 * Tests WeChat login and share through WXEntryActivity. A login registers a listener that writes
 * into results. Each response test then starts the activity with an intent built the way WeChat
 * returns one and checks what the listener got and that the activity finishes. Without WeChat in
 * the sandbox, the login itself fails and shows a toast.
 */
package com.my.sdk.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.my.common.exception.ErrorInfo;
import com.my.common.exception.MyAppException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Entries are "code:" plus the code or "failure:" plus the error code, so list equality checks
     * both the outcome and how many times the listener ran.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Runs before every test, so each test starts with a login in progress and this listener
     * registered.
     */
    @Before
    public void login() {
        WXEntryActivity.login(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onSuccess(String code) {
                results.add("code:" + code);
            }

            @Override
            public void onFailure(MyAppException exception) {
                results.add("failure:" + exception.getCode());
            }
        });
    }

    /** An intent as WeChat sends it back, with the checks the SDK makes. */
    private Intent response(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // content, version and pkg each go into their own extra and also into the value of the
        // last extra. Any change here must keep both in step.
        String content = "weixin://sendresp";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", version);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, pkg));
        return intent;
    }

    /**
     * The transaction is "wechat_login" and the code is fixed at CODE42, the value
     * anOkLoginResponseHandsOnTheCode expects to see handed on.
     */
    private SendAuth.Resp loginResp(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = "wechat_login";
        resp.state = state;
        resp.code = "CODE42";
        return resp;
    }

    @Test
    public void withoutWeChatTheLoginFailsAndSaysSo() {
        // The failure is delivered only through the main looper, so results stays empty until it
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failure:" + ErrorInfo.NOT_INSTALL_WECHAT.getException().getCode()), results);
        // The toast text must match exactly, character for character.
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOkLoginResponseHandsOnTheCode() {
        // Drops whatever the @Before login has already put into results, so only the response's
        // outcome is counted.
        results.clear();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(loginResp(BaseResp.ErrCode.ERR_OK, "wechat_login"))).setup().get();
        assertEquals(List.of("code:CODE42"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedLoginIsAnAuthFailure() {
        results.clear();
        // A user cancel is reported as WECHAT_AUTH_FAILURE, not as a cancel of its own.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(loginResp(BaseResp.ErrCode.ERR_USER_CANCEL, "wechat_login"))).setup().get();
        assertEquals(List.of("failure:" + ErrorInfo.WECHAT_AUTH_FAILURE.getException().getCode()), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShareResponseFinishes() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A share response only needs to finish the activity; nothing is asserted on results.
        resp.transaction = "wechat_share";
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(resp)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
