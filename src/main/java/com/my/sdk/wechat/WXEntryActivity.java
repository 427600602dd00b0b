/*
 * Starts WeChat login and image sharing and receives WeChat's results. The static login and share
 * methods register the app, check that WeChat is installed and recent enough, and send a request
 * tagged with a transaction string. The result arrives later, when WeChat launches this activity:
 * onCreate passes the intent to handleIntent, which calls onResp. onResp routes by that
 * transaction string and reports login outcomes through the static mListener, which only login
 * sets and which share also uses for its early failures.
 */
package com.my.sdk.wechat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.my.common.exception.ErrorInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "==>WXEntryActivity";

    private static final String WECHAT_LOGIN = "wechat_login";
    private static final String WECHAT_SHARE = "wechat_share";

    private IWXAPI api;

    /**
     * Static so that the listener set by login is still reachable from the separate activity
     * instance WeChat starts for the response.
     */
    private static LoginListener mListener;

    /**
     * Empty body, so every log call in this class discards its message.
     */
    private static void log(String TAG, String content) {
    }

    public static void share(Context context, Bitmap bitmap, int width, int height, String userOpenId) {
        if (context == null) {
            return;
        }
        String appId = "YOUR_WECHAT_APP_ID";
        log(TAG, "appid : " + appId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);

        // When WeChat is absent, a toast is shown, the listener from the last login, if any, gets
        // NOT_INSTALL_WECHAT, and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您的手机未安装微信");
            if (mListener != null) {
                mListener.onFailure(ErrorInfo.NOT_INSTALL_WECHAT.getException());
            }
            return;
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        // The reported support level must reach this fixed threshold; otherwise a toast is shown
        // and WECHAT_VERSION_NOT_SUPPORTED is reported.
        boolean supportApi = wxSdkVersion >= 570425345;
        if (!supportApi) {
            ToastUtils.show("您的手机暂不支持微信登录，请下载最新版本的微信");
            if (mListener != null) {
                mListener.onFailure(ErrorInfo.WECHAT_VERSION_NOT_SUPPORTED.getException());
            }
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // The thumbnail is scaled to the given width and height and JPEG-encoded at quality 100,
        // so its byte size grows with those dimensions.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        msg.thumbData = output.toByteArray();

        // The transaction value is how onResp recognizes a share result and closes the activity.
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 唯一标识
        req.transaction = WECHAT_SHARE;
        // 分享的消息对象
        req.message = msg;
        // 分享的目标场景
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // userOpenId---就是获取用户信息中的 java字段 openId，选分享或收藏的目标场景时，通过修改 scene 场景传入。
        req.userOpenId = userOpenId;

        // sendReq only hands the request to WeChat; the outcome comes back later through onResp.
        api.sendReq(req);
    }

    /**
     * 登录
     *
     * @param context  context
     * @param listener listener
     */
    public static void login(Context context, LoginListener listener) {
        if (context == null) {
            return;
        }
        // Stored before the checks below so that their failure callbacks reach this listener.
        mListener = listener;
        String appId = "YOUR_WECHAT_APP_ID";
        log(TAG, "appid : " + appId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);

        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您的手机未安装微信");
            if (mListener != null) {
                mListener.onFailure(ErrorInfo.NOT_INSTALL_WECHAT.getException());
            }
            return;
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        boolean supportApi = wxSdkVersion >= 570425345;
        if (!supportApi) {
            ToastUtils.show("您的手机暂不支持微信登录，请下载最新版本的微信");
            if (mListener != null) {
                mListener.onFailure(ErrorInfo.WECHAT_VERSION_NOT_SUPPORTED.getException());
            }
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.transaction = WECHAT_LOGIN;
        req.scope = "snsapi_userinfo";
        // onResp delivers the code only when WeChat returns this same state value.
        req.state = WECHAT_LOGIN;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackground(null);

            // Reads the activity options by reflection and calls convertToTranslucent with the
            // nested TranslucentConversionListener class, so the activity shows no opaque window
            // while it relays the result; any failure here is caught and onCreate still goes on to
            // handle the intent.
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(this);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method2 = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            method2.setAccessible(true);
            method2.invoke(this, null, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String appId = "";
        api = WXAPIFactory.createWXAPI(this, appId, false);

        try {
            Intent intent = getIntent();
            // handleIntent parses the intent WeChat launched this activity with and calls onReq or
            // onResp on this handler.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        log(TAG, "errCode : " + baseResp.errCode);
        log(TAG, "errStr : " + baseResp.errStr);
        // Responses are matched by the transaction string set in share or login; any other value
        // leaves the activity open.
        String transaction = baseResp.transaction;
        if (WECHAT_SHARE.equals(transaction)) {
            // A share result finishes the activity whatever its errCode.
            finish();
        } else if (WECHAT_LOGIN.equals(transaction)) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only an ERR_OK login response is cast; a state other than WECHAT_LOGIN skips
                // both the callback and finish.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String state = resp.state;
                String code = resp.code;
                log(TAG, "state : " + state);
                log(TAG, "code : " + code);
                if (WECHAT_LOGIN.equals(state)) {
                    if (mListener != null) {
                        mListener.onSuccess(code);
                    }
                    finish();
                }
            } else {
                // Any code other than ERR_OK, including a user cancel, reports WECHAT_AUTH_FAILURE
                // and closes the activity.
                if (mListener != null) {
                    mListener.onFailure(ErrorInfo.WECHAT_AUTH_FAILURE.getException());
                }
                finish();
            }
        }
    }
}
