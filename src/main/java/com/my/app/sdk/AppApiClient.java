/*
 * Runs every backend call the app makes through one blocking singleton client. Each public call
 * builds JSON from getBaseParams plus its own fields, has getBody encode it into a {"param": ...}
 * wrapper, and posts it through okPostBody. Each reply then passes two stages in order:
 * parseResponse turns a null or non-200 HTTP response into an error, and a parseResponseBody*
 * method reads the code/msg/data envelope and decodes data. Results come back as a Resource
 * holding either a typed value or a MyAppException. checkAuth registers once and caches the login
 * in AppData, and later base params read accountCode from it.
 */
package com.my.app.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.app.MainApplication;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.BoxCard;
import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.CardType;
import com.my.app.bean.DayTask;
import com.my.app.bean.ExchangeDetail;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GiftDetail;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.InviteImgInfo;
import com.my.app.bean.MineCardInfo;
import com.my.app.bean.MyFriend;
import com.my.app.bean.RechargeReward;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.ResultDetail;
import com.my.app.bean.Reward;
import com.my.app.bean.RewardInfo;
import com.my.app.bean.Round;
import com.my.app.bean.SinglePage;
import com.my.app.bean.SyntheticInfo;
import com.my.app.bean.TurntableInfo;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WelfareInfo;
import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.app.bean.WishPoolInfo;
import com.my.app.data.AppData;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.signin.Data;
import com.my.app.utils.AcsAppAES;
import com.my.app.utils.AppLogUtils;
import com.my.common.exception.ErrorInfo;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.GsonUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network, HTTP, envelope and parsing failures come back inside the returned Resource rather than
 * as thrown exceptions. Callers must check getException before using getData, because several
 * success paths carry null data.
 */
public class AppApiClient {
    private final static String TAG = "AppApiClient";
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed client.
     */
    private static volatile AppApiClient instance = null;

    private String baseUrl = System.getProperty("api.base.url", "http://api.example/");
    /**
     * Boolean.getBoolean is true only when the system property api.mock holds "true", with case
     * ignored. A missing property or any other value keeps the real network path. Only a few
     * methods consult this flag.
     */
    private boolean mock = Boolean.getBoolean("api.mock");

    public static AppApiClient getInstance() {
        // The unsynchronized first check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (AppApiClient.class) {
                if (instance == null) {
                    instance = new AppApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first okPostBody call and reused for every later request, downloadFile
     * included. All calls therefore share one connection pool and one interceptor chain.
     */
    private OkHttpClient okHttpClient;

    /**
     * Posts Body to Url with the JSON media type and returns the still-open Response. It returns
     * null when execute throws IOException, for example with no connection or on a timeout. Every
     * caller passes the result straight to parseResponse, which maps null to REQUEST_FAILURE and
     * either consumes or closes the body.
     */
    private Response okPostBody(String Url, String Body) {
        if (okHttpClient == null) {
            // The logger sends OkHttp's request and response dump into AppLogUtils under this
            // class's tag, with a fixed prefix so those lines can be told apart from the client's
            // own log lines.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    AppLogUtils.log(TAG, "=====>api: " + message);
                }
            });
            // At BODY level the log shows headers and full bodies, so every encoded request
            // wrapper and every raw reply envelope appears in it.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addNetworkInterceptor(new TrackIntercept())
                    .build();
        }

        // mediaType is a static field set when the class loads, so it is ready here even though it
        // is declared further down.
        RequestBody requestBody = RequestBody.Companion.create(Body, mediaType);
        try {
            // execute() runs the call synchronously, so every public API method blocks its calling
            // thread until the reply headers arrive.
            Response response = okHttpClient.newCall(new Request.Builder().post(requestBody).url(Url).build()).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by every POST. The charset in the type makes RequestBody encode the JSON string as
     * UTF-8.
     */
    public static final MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");

    /**
     * Returns a fresh map that holds only the content type. okPostBody takes its content type from
     * mediaType, not from this map.
     */
    public Map<String, Object> getHeader() {
        Map<String, Object> header = new HashMap<>();
        header.put("Content-Type", "application/json; charset=utf-8");
        return header;
    }

    /**
     * Builds the fields every request starts with: a millisecond timestamp, the package name, the
     * version name and code, a fixed channel and androidId. imei, oaid and accountCode are added
     * when present. Each call returns a new map, so callers can add their own keys without
     * affecting other requests.
     */
    public Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();
        // Taken fresh on each call, so two requests built a moment apart carry different timestamp
        // values.
        params.put("timestamp", System.currentTimeMillis());
        params.put("packageName", MainApplication.getInstance().getPackageName());
        params.put("strVer", ApkUtils.getInstance().getVersionName());
        params.put("intVer", ApkUtils.getInstance().getVersionCode());

        // The channel is a constant string; it is not read from the build or the manifest.
        params.put("channel", "VIVO");
        params.put("androidId", SystemUtils.getInstance().getAndroidId());

        // An identifier that StringUtils.isNull reports as missing is left out of the map entirely
        // instead of being sent as null or blank.
        String imei = SystemUtils.getInstance().getImei();
        if (!StringUtils.isNull(imei)) {
            params.put("imei", imei);
        }

        String oaid = AppData.getInstance().getOaid();
        if (!StringUtils.isNull(oaid)) {
            params.put("oaid", oaid);
        }

        // accountCode exists only after checkAuth has stored a login in AppData. The RegisterLogin
        // request itself is sent without it whenever no login is cached yet.
        RegisterLogin registerLogin = AppData.getInstance().getRegisterLogin();
        if (registerLogin != null) {
            if (!StringUtils.isNull(registerLogin.accountCode)) {
                params.put("accountCode", registerLogin.accountCode);
            }
        }

        return params;
    }

    /**
     * Decodes an envelope whose data field holds an encoded JSON array. It parses the outer object
     * and reads code and msg. Only when code is 0 does it decode data and parse the result as a
     * JSONArray. Any other code becomes a MyAppException carrying the server's msg and code.
     */
    public Resource<JSONArray> parseResponseBodyJsonArray(String responseBodyStr) {
        String eResponseBodyStr = responseBodyStr;
        AppLogUtils.log(TAG, "parseResponseBody eResponseBodyStr : " + eResponseBodyStr);

        // Starting at -1 means an envelope with no code key is treated as a failure, not as
        // success.
        int code = -1;
        String msg = null;
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(eResponseBodyStr);
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }

            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            // Only code 0 counts as success. For example, {"code":3,"msg":"x"} returns
            // MyAppException("x", 3) and never touches data.
            if (code == 0) {
                if (jsonObject.has("data")) {
                    data = jsonObject.getString("data");
                }

                // If the envelope had no data key, null is passed to decode. Whatever comes back
                // must still parse as an array, or the catch below reports SYSTEM_ERROR.
                String decode = decode(data);
                // Logging is wrapped on its own so that a failure while building the log line
                // cannot turn a good reply into an error.
                try {
                    AppLogUtils.log(TAG, String.format("parseResponseBody responseBody :\n %s", decode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSONArray constructor throws when the decoded text is not an array, for
                // example an object such as "{}". That exception lands in the catch below.
                JSONArray jsonArray = new JSONArray(decode);
                return new Resource<>(jsonArray);
            } else {
                // msg + "" turns a missing msg into the text "null", so the exception always gets
                // a non-null message.
                return new Resource<>(new MyAppException(msg + "", code));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtils.log(TAG, "parseResponseBody   解析失败: ");
            // Malformed envelopes and undecodable payloads all map to SYSTEM_ERROR, while
            // HTTP-level failures use REQUEST_FAILURE. Callers pass either one on unchanged, so
            // the two causes stay distinguishable upstream.
            return new Resource<>(ErrorInfo.SYSTEM_ERROR.getException());
        }
    }

    /**
     * Handles the envelope the same way as the array variant, but for object payloads. One
     * difference: a null or non-object decoded payload yields an empty JSONObject instead of an
     * error. Callers that then read required keys with getInt or getString hit JSONException and
     * return REQUEST_FAILURE. Gson-mapped callers get an object with default field values.
     */
    public Resource<JSONObject> parseResponseBodyJsonObject(String responseBodyStr) {
        String eResponseBodyStr = responseBodyStr;

        AppLogUtils.log(TAG, "解密 : " + eResponseBodyStr);

        int code = -1;
        String msg = null;
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(eResponseBodyStr);
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }

            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            if (code == 0) {
                if (jsonObject.has("data")) {
                    data = jsonObject.getString("data");
                }

                String decode = decode(data);
                AppLogUtils.log(TAG, String.format("解密后的数据 : %s", decode));
                // A null decode result counts as success with no data rather than as a failure.
                if (decode == null) {
                    return new Resource<>(new JSONObject());
                }

                // Payloads that are not a JSON object yield an empty object
                if(!decode.startsWith("{")){
                    return new Resource<>(new JSONObject());
                }

                // Both ends must be braces with nothing outside them. A decoded " {}" with a
                // leading space, or an array such as "[1]", also becomes an empty object.
                if(!decode.endsWith("}")){
                    return new Resource<>(new JSONObject());
                }

                JSONObject jsonObjectData = new JSONObject(decode);
                // toString(4) indents by four spaces only for the log; callers receive the parsed
                // object itself.
                AppLogUtils.log(TAG, "解密后的数据 data:" + jsonObjectData.toString(4));
                return new Resource<>(jsonObjectData);
            } else {
                return new Resource<>(new MyAppException(msg + "", code));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtils.log(TAG, "解析失败:");
            return new Resource<>(ErrorInfo.SYSTEM_ERROR.getException());
        }
    }

    /**
     * Serves endpoints whose reply carries nothing useful: it reads only code and msg and ignores
     * data. Success is a Resource with null data, so callers must test getException rather than
     * getData.
     */
    public Resource<Void> parseResponseBodyVoid(String responseBodyStr) {
        String eResponseBodyStr = responseBodyStr;
        AppLogUtils.log(TAG, "parseResponseBody eResponseBodyStr : " + eResponseBodyStr);

        int code = -1;
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(eResponseBodyStr);
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }

            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            if (code == 0) {
                // Null data is the success marker here. Failure is signalled only by the
                // exception, never by the data being absent.
                return new Resource<>(null);
            } else {
                return new Resource<>(new MyAppException(msg + "", code));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtils.log(TAG, "parseResponseBody   解析失败: ");
            return new Resource<>(ErrorInfo.SYSTEM_ERROR.getException());
        }
    }

    /**
     * First stage for every reply: it checks the HTTP layer before any envelope parsing. A null
     * response (an I/O failure inside okPostBody) and any non-200 status become ErrorInfo
     * exceptions. A 200 returns the raw body text for one of the parseResponseBody* methods.
     */
    public Resource<String> parseResponse(Response response) {
        String body = null;
        if (response == null) {
            return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
        }
        int code = response.code();
        AppLogUtils.log(TAG, "code:" + code);
        // Only 200 is accepted. A 500 maps to SERVICE_UNAVAILABLE, and anything else, such as 204
        // or 404, falls to REQUEST_FAILURE at the end.
        if (code == 200) {
            try {
                // ResponseBody.string() reads the whole body and closes it, so the 200 path needs
                // no explicit close. The body can be read only this once.
                body = response.body().string();
                AppLogUtils.log(TAG, "body:" + body);
                return new Resource<>(body);
            } catch (IOException e) {
                // A read failure falls through to the close and REQUEST_FAILURE below instead of
                // returning partial text.
                e.printStackTrace();
            }
        } else if (code == 500) {
            // The error body is never read, so closing here releases the connection back to the
            // client's pool.
            response.close();
            return new Resource<>(ErrorInfo.SERVICE_UNAVAILABLE.getException());
        }
        response.close();
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Every request body passes through here via getBody, and the result is stored as a JSON
     * string value.
     */
    public String encode(String data) {
        return AcsAppAES.encodeData(data);
    }

    /**
     * Counterpart of encode. The parseResponseBody* methods apply it only to the data field of
     * envelopes whose code is 0.
     */
    public String decode(String data) {
        return AcsAppAES.decodeData(data);
    }

    /**
     * Turns a plaintext JSON request into its wire form by encoding the whole text and storing it
     * under the single key "param". For example, the base params become {"param":"<encoded>"}. A
     * JSONException from put is only logged, leaving "{}" as the body.
     */
    public String getBody(String param) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("param", encode(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Registers or logs in this device using only the base params, then maps the decoded reply to
     * RegisterLogin with Gson. checkAuth relies on this call, which is why it does not go through
     * checkAuth itself.
     */
    public Resource<RegisterLogin> RegisterLogin() {
        try {
            Map<String, Object> params = getBaseParams();
            // JSONObject(Map) builds a separate JSON object from the map's entries, so later puts
            // on requestBody leave the params map unchanged.
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "RegisterLogin requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "RegisterLogin eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "login/RegisterLogin";
            AppLogUtils.log(TAG, "RegisterLogin url :" + url);

            // okPostBody may return null. parseResponse turns that into REQUEST_FAILURE before
            // anything is dereferenced.
            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            AppLogUtils.log(TAG, "RegisterLogin eResponseBodyStr" + end.toString());

            // An empty object from parseResponseBodyJsonObject still maps to a RegisterLogin with
            // default fields, and checkAuth would cache that object.
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            AppLogUtils.log(TAG, "RegisterLogin ResponseBodyStr" + dJsonResponseBody.toString());

            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject jsonObjectData = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "RegisterLogin:" + jsonObjectData.toString());

            // Gson fills fields by name from the re-serialized object. Keys with no matching field
            // are ignored, and fields missing from the reply keep their defaults.
            RegisterLogin registerLogin = GsonUtils.getInstance().getGson().fromJson(jsonObjectData.toString(), RegisterLogin.class);
            return new Resource<RegisterLogin>(registerLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when something inside the try threw, for example a Gson syntax error.
        // Earlier failures return their own exception instead.
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * checkAuth reads this counter to decide whether a failed registration retries, but does not
     * change it.
     */
    int checkAuthCount = 0;

    /**
     * Makes sure a login is cached before protected calls run. A login already in AppData returns
     * true at once. Otherwise RegisterLogin is called and its result stored, after which
     * getBaseParams starts sending accountCode. Only the methods that begin with checkAuth are
     * gated; the others post whatever base params exist at that moment.
     */
    public boolean checkAuth() {
        AppLogUtils.log(TAG, "checkAuth");

        // A cached login ends the check without any network traffic, so only the first protected
        // call after start-up, or after the login is cleared, pays for a registration.
        RegisterLogin registerLogin = AppData.getInstance().getRegisterLogin();
        if (registerLogin != null) {
            return true;
        }

        Resource<RegisterLogin> eData = RegisterLogin();
        MyAppException exception = eData.getException();
        if (exception != null) {
            AppLogUtils.log(TAG, "checkAuth" + exception.toString());
            // A failure returns false when checkAuthCount is a multiple of 30. With the starting
            // value, 0 % 30 is 0, so a failed registration makes the caller return UNAUTHORIZED.
            if (checkAuthCount % 30 == 0) {
                return false;
            } else {
                // The other branch retries by calling checkAuth again, then sleeps 1000 ms after
                // that nested call returns.
                checkAuth();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        RegisterLogin data = eData.getData();

        // This cache is what lets later checkAuth calls return early and lets getBaseParams add
        // accountCode to every request.
        AppData.getInstance().setRegisterLogin(data);

        AppLogUtils.log(TAG, "checkAuth success");
        return true;
    }

    /**
     * Gated by checkAuth so the request carries accountCode. If registration fails, the caller
     * gets UNAUTHORIZED and this endpoint is never called.
     */
    public Resource<GlobalInfo> GetGlobalInfo() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            // Base params are built after checkAuth, so a login stored by that call is already
            // included.
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetGlobalInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetGlobalInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetGlobalInfo";
            AppLogUtils.log(TAG, "GetGlobalInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            // Global info is an object payload. A non-object payload arrives here as an empty
            // object and maps to a GlobalInfo with default values.
            Resource<JSONObject> eJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionJResponse = eJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONObject jsonObjectData = eJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetGlobalInfo:" + jsonObjectData.toString());


            // Gson maps by field name, so renaming a GlobalInfo field silently drops that value
            // from the result.
            GlobalInfo globalInfo = GsonUtils.getInstance().getGson().fromJson(jsonObjectData.toString(), GlobalInfo.class);

            return new Resource<GlobalInfo>(globalInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Same gated flow as GetGlobalInfo, against login/GetUserInfo, with the decoded object mapped
     * to UserInfo.
     */
    public Resource<UserInfo> GetUserInfo() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetUserInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetUserInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "login/GetUserInfo";
            AppLogUtils.log(TAG, "GetUserInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            // The user profile is expected as an object. A server error code here comes back with
            // the server's msg rather than a generic failure.
            Resource<JSONObject> eJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionJResponse = eJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONObject jsonObjectData = eJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetUserInfo:" + jsonObjectData.toString());

            UserInfo userInfo = GsonUtils.getInstance().getGson().fromJson(jsonObjectData.toString(), UserInfo.class);
            return new Resource<UserInfo>(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches card types as a decoded array, maps it with Gson, then inserts an extra entry at
     * index 0 with cardTypeId 0 and a fixed label. A list UI therefore gets a catch-all first
     * choice: a reply of two types yields three entries, the added one first.
     */
    public Resource<List<CardType>> GetCardTypeList() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetCardTypeList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetCardTypeList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/cardTypeList";
            AppLogUtils.log(TAG, "GetCardTypeList url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            // Card types come as a JSON array, so the array parser is used. An object payload here
            // fails with SYSTEM_ERROR instead of becoming empty.
            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray jsonArray = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetCardTypeList data : " + jsonArray.toString());

            // The anonymous TypeToken subclass keeps the generic List<CardType> type at runtime,
            // so Gson builds CardType elements rather than maps.
            List<CardType> cardTypes = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<CardType>>() {
            }.getType());

            {
                CardType cardType = new CardType();
                cardType.cardType = "全部";
                cardType.cardTypeId = 0;
                // add(0, ...) needs a mutable list; Gson creates an ArrayList for a List target.
                // An empty reply array still yields a single entry, the catch-all one.
                cardTypes.add(0, cardType);
            }

            return new Resource<List<CardType>>(cardTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Pages the card catalogue, filtered by type and an optional quality. The reply is mapped by
     * hand because the server's key names differ from AppCard's: cardPicture becomes picture, num
     * becomes cardNumNow, and cardQualityId becomes cardQuality.
     */
    public Resource<AppCardListResult> GetCardList(Integer cardTypeId, Integer cardQualityId) {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            // org.json's put removes the key when the value is null, so a null cardTypeId leaves
            // the filter out. cardQualityId gets an explicit check with the same effect.
            requestBody.put("cardTypeId", cardTypeId);

            if (cardQualityId != null) {
                requestBody.put("cardQualityId", cardQualityId);
            }

            AppLogUtils.log(TAG, "GetCardList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetCardList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetCardList";
            AppLogUtils.log(TAG, "GetCardList url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String eResponseBodyStr = eResponseBody.getData();
            AppLogUtils.log(TAG, "eResponseBodyStr:" + eResponseBodyStr);


            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(eResponseBodyStr);
            MyAppException exceptionJResponse = dJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetCardList:" + data);


            AppCardListResult cardListResult = new AppCardListResult();
            cardListResult.list = new ArrayList<>();
            // The four paging fields are required. A reply missing any of them, including the
            // empty object produced for a non-object payload, throws here and ends as
            // REQUEST_FAILURE.
            int currPage = data.getInt("currPage");
            int pageSize = data.getInt("pageSize");
            int countSize = data.getInt("countSize");
            int totalPage = data.getInt("totalPage");

            cardListResult.currPage = currPage;
            cardListResult.pageSize = pageSize;
            cardListResult.countSize = countSize;
            cardListResult.totalPage = totalPage;

            // isNull is true both for a missing key and for JSON null. Either case leaves an empty
            // list while the paging numbers are still returned.
            if (!data.isNull("list")) {
                JSONArray jsonArray = data.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String cardPicture = jsonObject.getString("cardPicture");
                    int cardId = jsonObject.getInt("cardId");
                    int num = jsonObject.getInt("num");
                    // Named cardQualityId1 so it does not clash with the cardQualityId parameter.
                    // It holds the item's own quality, not the filter that was requested.
                    int cardQualityId1 = jsonObject.getInt("cardQualityId");

                    AppCard appCard = new AppCard();
                    appCard.name = name;
                    appCard.picture = cardPicture;
                    appCard.cardId = cardId;
                    appCard.cardNumNow = num;
                    appCard.cardQuality = cardQualityId1;

                    cardListResult.list.add(appCard);
                }
            }

            return new Resource<>(cardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Answered only by MockData when api.mock is set. Otherwise no request is made and
     * REQUEST_FAILURE is returned.
     */
    public Resource<List<BoxCard>> GetBoxCard() {
        if (mock) {
            return MockData.getInstance().GetBoxCard();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Pages exchange records for one exchangeStatus and maps the whole decoded object onto
     * AppCardListResult with Gson. The reply's key names must therefore match that class's fields,
     * unlike the hand-mapped card lists.
     */
    public Resource<AppCardListResult> GetExchangeList(Integer exchangeStatus) {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            // A null exchangeStatus drops the key, because put removes null values.
            requestBody.put("exchangeStatus", exchangeStatus);

            RegisterLogin registerLogin = AppData.getInstance().getRegisterLogin();
            if(registerLogin != null) {
                String accountCode = registerLogin.accountCode;
                if(StringUtils.isNull(accountCode)) {
                    requestBody.put("accountCode", accountCode);
                }
            }

            AppLogUtils.log(TAG, "GetExchangeList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetExchangeList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetExchangeList";
            AppLogUtils.log(TAG, "GetExchangeList url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String eResponseBodyStr = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(eResponseBodyStr);
            MyAppException exceptionJResponse = dJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetExchangeList:" + data);

            Gson gson = GsonUtils.getInstance().getGson();
            // Any reply key that does not match an AppCardListResult field is ignored, so list
            // items keep only the fields whose names line up.
            AppCardListResult appCardListResult = gson.fromJson(data.toString(), AppCardListResult.class);
            return new Resource<>(appCardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches recharge rewards without the checkAuth gate. If no login has been cached yet, the
     * request goes out without accountCode. The decoded array maps directly to RechargeReward
     * objects.
     */
    public Resource<List<RechargeReward>> GetRechargeRewardList() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetRechargeRewardList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetRechargeRewardList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetRechargeRewardList";
            AppLogUtils.log(TAG, "GetRechargeRewardList url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray jsonArray = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetRechargeRewardList data : " + jsonArray.toString());

            // An empty array gives an empty list, not a failure.
            List<RechargeReward> rechargeRewards = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<RechargeReward>>() {
            }.getType());
            return new Resource<>(rechargeRewards);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    public Resource<WishBallInfo> GetWishBallInfo() {
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());

    }

    /**
     * Gated variant that posts to the same api/WishCoinInfo endpoint as GetWishCoinInfo but maps
     * the reply to WishBallWishCoinInfo. The two calls differ only in the checkAuth gate and the
     * target class.
     */
    public Resource<WishBallWishCoinInfo> GetWishBallWishCoinInfo() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetWishBallWishCoinInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetWishBallWishCoinInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/WishCoinInfo";
            AppLogUtils.log(TAG, "GetWishBallWishCoinInfo url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetWishBallWishCoinInfo:" + data);

            Gson gson = GsonUtils.getInstance().getGson();
            WishBallWishCoinInfo wishBallWishCoinInfo = gson.fromJson(data.toString(), WishBallWishCoinInfo.class);
            return new Resource<>(wishBallWishCoinInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Ungated read of api/WishCoinInfo, mapped to WishCoinInfo. The pretty-printing toString(4)
     * calls can throw JSONException, which is caught like any other parse failure.
     */
    public Resource<WishCoinInfo> GetWishCoinInfo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetWishCoinInfo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetWishCoinInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/WishCoinInfo";
            AppLogUtils.log(TAG, "GetWishCoinInfo url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetWishCoinInfo :" + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            WishCoinInfo wishCoinInfo = gson.fromJson(data.toString(), WishCoinInfo.class);
            return new Resource<>(wishCoinInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Lists the cards this account follows. Every card is marked isFocus = 1 here because the
     * reply items carry no such key, unlike GetGiftList where isFocus comes from the server.
     */
    public Resource<AppCardListResult> GetFocusList() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetFocusList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetFocusList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/FocusList";
            AppLogUtils.log(TAG, "GetFocusList url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetFocusList data:" + data.toString(4));

            // All four paging counters must be present as integers. A reply that omits one
            // produces REQUEST_FAILURE even if the list itself is fine.
            int currPage = data.getInt("currPage");
            int pageSize = data.getInt("pageSize");
            int countSize = data.getInt("countSize");
            int totalPage = data.getInt("totalPage");

            AppCardListResult appCardListResult = new AppCardListResult();
            appCardListResult.currPage = currPage;
            appCardListResult.pageSize = pageSize;
            appCardListResult.countSize = countSize;
            appCardListResult.totalPage = totalPage;
            appCardListResult.list = new ArrayList<>();

            if (!data.isNull("list")) {
                JSONArray jsonArray = data.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String picture = jsonObject.getString("picture");
                    // Items here use id and picture, not the cardId and cardPicture keys of
                    // GetCardList, so the two mappings cannot share code without handling both
                    // shapes.
                    int id = jsonObject.getInt("id");
                    int cardQuality = jsonObject.getInt("cardQuality");
                    int label = jsonObject.getInt("label");
                    int cardNumNow = jsonObject.getInt("cardNumNow");
                    int cardNumLimit = jsonObject.getInt("cardNumLimit");
                    int status = jsonObject.getInt("status");

                    AppCard appCard = new AppCard();
                    appCard.name = name;
                    appCard.picture = picture;
                    appCard.cardId = id;
                    appCard.cardQuality = cardQuality;
                    appCard.label = label;
                    appCard.cardNumNow = cardNumNow;
                    appCard.cardNumLimit = cardNumLimit;
                    appCard.status = status;
                    appCard.isFocus = 1;

                    appCardListResult.list.add(appCard);
                }
            }

            return new Resource<>(appCardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Served only from MockData when api.mock is set. Otherwise it returns REQUEST_FAILURE without
     * sending a request.
     */
    public Resource<WelfareInfo> GetWelfareInfo() {
        if (mock) {
            return MockData.getInstance().GetWelfareInfo();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Loads the wish-pool view for one card package, sending a null cardPackageId as 0. All
     * counters, the description and both card arrays are required keys, so any one of them missing
     * turns the whole call into REQUEST_FAILURE.
     */
    public Resource<WishPoolInfo> GetWishPoolInfo(Integer cardPackageId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            // The default is applied before put so the key is always present; put with null would
            // remove it.
            if (cardPackageId == null) {
                cardPackageId = 0;
            }

            requestBody.put("cardPackageId", cardPackageId);
            AppLogUtils.log(TAG, "GetWishPoolInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetWishPoolInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/WishPoolInfo";
            AppLogUtils.log(TAG, "GetWishPoolInfo url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, data.toString());

            int remainCardPackageNum = data.getInt("remainCardPackageNum");
            int consumeCoinNum = data.getInt("consumeCoinNum");
            int normalCard = data.getInt("normalCard");
            int preciousCard = data.getInt("preciousCard");
            int rareCard = data.getInt("rareCard");
            int superCard = data.getInt("superCard");
            String description = data.getString("description");

            // getJSONArray throws on a missing or null array, unlike the list handling in
            // GetCardList, which tolerates null.
            JSONArray wishSuperPollCardVoList = data.getJSONArray("wishSuperPollCardVoList");
            JSONArray wishPollCardVoList = data.getJSONArray("wishPollCardVoList");

            WishPoolInfo wishPoolInfo = new WishPoolInfo();
            wishPoolInfo.remainCardPackageNum = remainCardPackageNum;
            wishPoolInfo.consumeCoinNum = consumeCoinNum;
            wishPoolInfo.normalCard = normalCard;
            wishPoolInfo.preciousCard = preciousCard;
            wishPoolInfo.rareCard = rareCard;
            wishPoolInfo.superCard = superCard;
            wishPoolInfo.description = description;

            wishPoolInfo.wishSuperPollCardVoList = new ArrayList<>();
            wishPoolInfo.wishPollCardVoList = new ArrayList<>();

            // The super-pool and regular-pool arrays share one item shape. cardPicture, cardName,
            // cardId, num and cardQualityId become picture, name, cardId, cardNumNow and
            // cardQuality.
            for (int j = 0; j < wishSuperPollCardVoList.length(); j++) {
                JSONObject object = wishSuperPollCardVoList.getJSONObject(j);
                String cardPicture = object.getString("cardPicture");
                String cardName = object.getString("cardName");
                int cardId = object.getInt("cardId");
                int num = object.getInt("num");
                int cardQualityId = object.getInt("cardQualityId");

                AppCard appCard = new AppCard();
                appCard.picture = cardPicture;
                appCard.name = cardName;
                appCard.cardNumNow = num;
                appCard.cardQuality = cardQualityId;
                appCard.cardId = cardId;
                wishPoolInfo.wishSuperPollCardVoList.add(appCard);
            }

            // Kept in a separate list from the super pool, so callers can tell which array each
            // card came from.
            for (int j = 0; j < wishPollCardVoList.length(); j++) {
                JSONObject object = wishPollCardVoList.getJSONObject(j);
                String cardPicture = object.getString("cardPicture");
                String cardName = object.getString("cardName");
                int cardId = object.getInt("cardId");
                int num = object.getInt("num");
                int cardQualityId = object.getInt("cardQualityId");

                AppCard appCard = new AppCard();
                appCard.picture = cardPicture;
                appCard.name = cardName;
                appCard.cardNumNow = num;
                appCard.cardQuality = cardQualityId;
                appCard.cardId = cardId;
                wishPoolInfo.wishPollCardVoList.add(appCard);
            }

            return new Resource<>(wishPoolInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches rounds as a decoded array and maps it with Gson to Round objects. There is no gate
     * and no extra request field.
     */
    public Resource<List<Round>> GetRoundList() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            AppLogUtils.log(TAG, "GetRoundList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetRoundList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetRoundList";
            AppLogUtils.log(TAG, "GetRoundList url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray data = dJsonResponseBody.getData();
            List<Round> rounds = GsonUtils.getInstance().getGson().fromJson(data.toString(), new TypeToken<List<Round>>() {
            }.getType());
            return new Resource<>(rounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Pages the gift catalogue. Here cardTypeId travels as a string, while page and limit are sent
     * as page and pageSize. Items are mapped by hand and keep the server's isFocus and status
     * values.
     */
    public Resource<AppCardListResult> GetGiftList(String cardTypeId, int page, int limit) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("cardTypeId", cardTypeId);
            requestBody.put("page", page);

            requestBody.put("pageSize", limit);
            // toString(4) throws JSONException only on a serialization error, which the catch
            // turns into REQUEST_FAILURE before anything is sent.
            AppLogUtils.log(TAG, "GetGiftList requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetGiftList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetGiftList";
            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetGiftList : \n" + data.toString(4));


            int currPage = data.getInt("currPage");
            int pageSize = data.getInt("pageSize");
            int countSize = data.getInt("countSize");
            int totalPage = data.getInt("totalPage");

            AppCardListResult appCardListResult = new AppCardListResult();
            appCardListResult.currPage = currPage;
            appCardListResult.pageSize = pageSize;
            appCardListResult.countSize = countSize;
            appCardListResult.totalPage = totalPage;


            appCardListResult.list = new ArrayList<>();

            // A missing or null list keeps the empty list created above, so callers can always
            // iterate it.
            if (!data.isNull("list")) {
                JSONArray jsonArray = data.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String picture = jsonObject.getString("picture");
                    int id = jsonObject.getInt("id");
                    // cardTypeId1 is the item's own type, read as an int, separate from the string
                    // filter parameter.
                    int cardTypeId1 = jsonObject.getInt("cardTypeId");
                    int cardQuality = jsonObject.getInt("cardQuality");
                    int label = jsonObject.getInt("label");
                    int cardNumNow = jsonObject.getInt("cardNumNow");
                    int cardNumLimit = jsonObject.getInt("cardNumLimit");
                    int isFocus = jsonObject.getInt("isFocus");
                    int status = jsonObject.getInt("status");

                    AppCard appCard = new AppCard();
                    appCard.name = name;
                    appCard.picture = picture;
                    appCard.cardId = id;
                    appCard.cardQuality = cardQuality;
                    appCard.cardTypeId = cardTypeId1;
                    appCard.label = label;
                    appCard.cardNumNow = cardNumNow;
                    appCard.cardNumLimit = cardNumLimit;
                    appCard.isFocus = isFocus;
                    appCard.status = status;

                    appCardListResult.list.add(appCard);
                }
            }

            return new Resource<>(appCardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Searches the same api/GetGiftList endpoint by giftName instead of type. It sends no page or
     * pageSize, and maps the reply exactly as GetGiftList does.
     */
    public Resource<AppCardListResult> GetGiftListByGiftName(String giftName) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("giftName", giftName);
            AppLogUtils.log(TAG, "GetGiftList requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetGiftList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetGiftList";
            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetGiftList : \n" + data.toString(4));


            int currPage = data.getInt("currPage");
            int pageSize = data.getInt("pageSize");
            int countSize = data.getInt("countSize");
            int totalPage = data.getInt("totalPage");

            AppCardListResult appCardListResult = new AppCardListResult();
            appCardListResult.currPage = currPage;
            appCardListResult.pageSize = pageSize;
            appCardListResult.countSize = countSize;
            appCardListResult.totalPage = totalPage;


            appCardListResult.list = new ArrayList<>();

            if (!data.isNull("list")) {
                JSONArray jsonArray = data.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String picture = jsonObject.getString("picture");
                    int id = jsonObject.getInt("id");
                    int cardTypeId1 = jsonObject.getInt("cardTypeId");
                    int cardQuality = jsonObject.getInt("cardQuality");
                    int label = jsonObject.getInt("label");
                    int cardNumNow = jsonObject.getInt("cardNumNow");
                    int cardNumLimit = jsonObject.getInt("cardNumLimit");
                    int isFocus = jsonObject.getInt("isFocus");
                    int status = jsonObject.getInt("status");

                    AppCard appCard = new AppCard();
                    appCard.name = name;
                    appCard.picture = picture;
                    appCard.cardId = id;
                    appCard.cardQuality = cardQuality;
                    appCard.cardTypeId = cardTypeId1;
                    appCard.label = label;
                    appCard.cardNumNow = cardNumNow;
                    appCard.cardNumLimit = cardNumLimit;
                    appCard.isFocus = isFocus;
                    appCard.status = status;

                    appCardListResult.list.add(appCard);
                }
            }

            return new Resource<>(appCardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Reads sign-in status from api/GetSignInfo and maps it with Gson to the Data type from the
     * sign-in screen package.
     */
    public Resource<Data> GetSignIns() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetSignIns requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetSignIns eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetSignInfo";
            AppLogUtils.log(TAG, "GetSignIns url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetSignIns:" + data.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            Data data1 = gson.fromJson(data.toString(), Data.class);
            return new Resource<>(data1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Performs the sign-in, or returns MockData's reward when api.mock is set. The real path maps
     * the decoded object to Reward.
     */
    public Resource<Reward> Signin() {
        if (mock) {
            return MockData.getInstance().Signin();
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "Signin requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "Signin eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/Sign";
            AppLogUtils.log(TAG, "Signin url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "Signin:" + data.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            Reward reward = gson.fromJson(data.toString(), Reward.class);
            return new Resource<>(reward);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Lists card packages, mapping the decoded array to CardPackageInfo objects with Gson.
     */
    public Resource<List<CardPackageInfo>> GetCardPackageInfo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetCardPackageInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetCardPackageInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/CardPackageInfo";
            AppLogUtils.log(TAG, "GetCardPackageInfo url:" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray jsonArray = dJsonResponseBody.getData();
            List<CardPackageInfo> cardPackageInfoList = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<CardPackageInfo>>() {
            }.getType());
            return new Resource<>(cardPackageInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Loads rotating text entries, with MockData answering in mock mode. Each array item needs
     * content and id, and one malformed item fails the whole list with REQUEST_FAILURE.
     */
    public Resource<List<CardRotationContent>> GetCardRotationContent() {
        if (mock) {
            return MockData.getInstance().GetCardRotationContent();
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetCardRotationContent requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetCardRotationContent eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetCardRotationContent";
            AppLogUtils.log(TAG, "GetCardRotationContent url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            List<CardRotationContent> list = new ArrayList<>();
            JSONArray jsonArray = dJsonResponseBody.getData();
            // Built by hand from just two keys, so any other field the server adds to an item is
            // dropped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String content = object.getString("content");
                int id = object.getInt("id");

                CardRotationContent cardRotationContent = new CardRotationContent();
                cardRotationContent.id = id;
                cardRotationContent.content = content;
                list.add(cardRotationContent);
            }

            // Logged only after the loop, so a parse failure above leaves no dump of the array in
            // the log.
            AppLogUtils.log(TAG, "GetCardRotationContent : " + jsonArray.toString(4));
            return new Resource<>(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches daily tasks as a decoded array mapped with Gson to DayTask objects.
     */
    public Resource<List<DayTask>> GetDayTaskList() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetDayTaskList requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetDayTaskList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetDayTaskList";
            AppLogUtils.log(TAG, "GetDayTaskList url:" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray jsonArray = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetDayTaskList:\n" + jsonArray.toString(4));


            List<DayTask> dayTaskList = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<DayTask>>() {
            }.getType());
            return new Resource<>(dayTaskList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Toggles the follow state of a mall item. Unlike the other calls, it reads code from the raw
     * envelope and never decodes data. Code 0 gives true, and any other code gives false rather
     * than an exception. A reply without code throws and returns REQUEST_FAILURE.
     */
    public Resource<Boolean> FocusOrCancelMall(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);
            AppLogUtils.log(TAG, "FocusOrCancelMall requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "FocusOrCancelMall eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/FocusOrCancelMall";
            AppLogUtils.log(TAG, "FocusOrCancelMall url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String body = eResponseBody.getData();
            JSONObject jsonObject = new JSONObject(body);


            // The server's msg is not read here, so a false result carries no reason.
            if (jsonObject.getInt("code") == 0) {
                return new Resource<>(true);
            }

            return new Resource<>(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches synthesis info and maps the decoded object to SyntheticInfo with Gson.
     */
    public Resource<SyntheticInfo> GetSyntheticInfo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetSyntheticInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetSyntheticInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetSyntheticInfo";
            AppLogUtils.log(TAG, "GetSyntheticInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetSyntheticInfo data:" + data.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            SyntheticInfo syntheticInfo = gson.fromJson(data.toString(), SyntheticInfo.class);
            return new Resource<>(syntheticInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Reports a reward together with its source type and returns true once the envelope code is 0.
     * Otherwise the server's code and msg come back as the exception. In mock mode MockData
     * answers instead.
     */
    public Resource<Boolean> UpdateRewardInfo(Integer rewardId, Integer sourceType) {
        if (mock) {
            return MockData.getInstance().UpdateRewardInfo(rewardId, sourceType);
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("rewardId", rewardId);
            requestBody.put("sourceType", sourceType);
            AppLogUtils.log(TAG, "UpdateRewardInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "UpdateRewardInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/UpdateRewardInfo";
            AppLogUtils.log(TAG, "UpdateRewardInfo url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String body = eResponseBody.getData();
            // Only the envelope code matters here; any data in the reply is discarded.
            Resource<Void> voidResource = parseResponseBodyVoid(body);

            MyAppException ex = voidResource.getException();
            if (ex != null) {
                return new Resource<>(ex);
            }

            return new Resource<>(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Claims wish coins and maps the decoded reply to Reward.
     */
    public Resource<Reward> ReceiveWishCoin() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "ReceiveWishCoin requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "ReceiveWishCoin eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/ReceiveWishCoin";
            AppLogUtils.log(TAG, "ReceiveWishCoin url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();

            Gson gson = GsonUtils.getInstance().getGson();
            Reward reward = gson.fromJson(data.toString(), Reward.class);

            return new Resource<>(reward);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Pages the account's own cards by quality and type. Unlike GetCardList, the list key is read
     * with getJSONArray, so a missing or null list fails the call with REQUEST_FAILURE instead of
     * giving an empty page.
     */
    public Resource<AppCardListResult> GetMineCardList(Integer cardQualityId, Integer cardTypeId, int page, int limit) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            // Null filters drop their keys. page and limit are always sent, limit under the name
            // pageSize.
            requestBody.put("cardTypeId", cardTypeId);
            requestBody.put("cardQualityId", cardQualityId);
            requestBody.put("page", page);
            requestBody.put("pageSize", limit);

            AppLogUtils.log(TAG, "GetMineCardList requestBody:" + requestBody.toString());
            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetMineCardList eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetMineCardList";
            AppLogUtils.log(TAG, "GetMineCardList url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String eResponseBodyStr = eResponseBody.getData();
            AppLogUtils.log(TAG, "eResponseBodyStr:" + eResponseBodyStr);


            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(eResponseBodyStr);
            MyAppException exceptionJResponse = dJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetMineCardList data:" + data);


            AppCardListResult cardListResult = new AppCardListResult();
            cardListResult.list = new ArrayList<>();
            int currPage = data.getInt("currPage");
            int pageSize = data.getInt("pageSize");
            int countSize = data.getInt("countSize");
            int totalPage = data.getInt("totalPage");

            cardListResult.currPage = currPage;
            cardListResult.pageSize = pageSize;
            cardListResult.countSize = countSize;
            cardListResult.totalPage = totalPage;


            JSONArray jsonArray = data.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                // Items use the same keys as GetCardList (cardPicture, num, cardQualityId), so the
                // field renaming matches that method.
                String cardPicture = jsonObject.getString("cardPicture");
                int cardId = jsonObject.getInt("cardId");
                int num = jsonObject.getInt("num");
                int cardQuality = jsonObject.getInt("cardQualityId");

                AppCard appCard = new AppCard();
                appCard.name = name;
                appCard.picture = cardPicture;
                appCard.cardId = cardId;
                appCard.cardNumNow = num;
                appCard.cardQuality = cardQuality;

                cardListResult.list.add(appCard);
            }

            return new Resource<>(cardListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Requests a summary of the account's cards, sending an empty "data" object alongside the base
     * params. The decoded reply is mapped to MineCardInfo with Gson.
     */
    public Resource<MineCardInfo> GetMineCardInfo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            JSONObject data = new JSONObject();
            requestBody.put("data", data);
            AppLogUtils.log(TAG, "GetMineCardInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetMineCardInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetMineCardInfo";
            AppLogUtils.log(TAG, "GetMineCardInfo url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject jsonObject = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetMineCardInfo data:" + jsonObject.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            MineCardInfo mineCardInfo = gson.fromJson(jsonObject.toString(), MineCardInfo.class);
            AppLogUtils.log(TAG, "MineCardInfo data:" + jsonObject.toString());
            return new Resource<>(mineCardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Posts to api/Shaidan with an empty data object and maps the decoded reply to SinglePage.
     */
    public Resource<SinglePage> GetSinglePage() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            JSONObject data = new JSONObject();
            requestBody.put("data", data);
            AppLogUtils.log(TAG, "GetSinglePage requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetSinglePage eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/Shaidan";
            AppLogUtils.log(TAG, "GetSinglePage url:" + url.toString());

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject jsonObject = dJsonResponseBody.getData();

            Gson gson = GsonUtils.getInstance().getGson();
            SinglePage singlePage = gson.fromJson(jsonObject.toString(), SinglePage.class);
            AppLogUtils.log(TAG, "data:" + jsonObject.toString());
            return new Resource<>(singlePage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Submits a synthesis attempt. The mall id and the chosen cards go inside a nested "data"
     * object rather than as top-level fields like other calls. The decoded reply is mapped by hand
     * to GiftDetail, the same way as in GetGiftDetail.
     */
    public Resource<GiftDetail> SyntheticCard(String mallId, JSONArray jsonArray) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            // mallId is sent as a string, and jsonArray is embedded as given, so its items must
            // already be in the form the server expects.
            JSONObject data = new JSONObject();
            data.put("id", mallId);
            data.put("syntheticCardList", jsonArray);

            requestBody.put("data", data);
            AppLogUtils.log(TAG, "SyntheticCard requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "SyntheticCard eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/SyntheticCard";
            AppLogUtils.log(TAG, "SyntheticCard url:" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject jsonObject = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "SyntheticCard data:" + jsonObject.toString(4));


            // Every scalar read below is required except rewardId. Missing any of them makes the
            // whole submission report REQUEST_FAILURE, even if the server accepted it.
            int id = jsonObject.getInt("id");
            String picture = jsonObject.getString("picture");
            String name = jsonObject.getString("name");
            int cardNumNow = jsonObject.getInt("cardNumNow");
            int cardQuality = jsonObject.getInt("cardQuality");
            int cardPackageId = jsonObject.getInt("cardPackageId");
            int status = jsonObject.getInt("status");
            // Read as a long, so values beyond int range, such as 3000000000, stay intact.
            long syntheticEndTime = jsonObject.getLong("syntheticEndTime");
            int flowId = jsonObject.getInt("flowId");
            String rewardId = null;
            // Optional field: a missing key or JSON null leaves rewardId null instead of failing
            // the call.
            if (!jsonObject.isNull("rewardId")) {
                rewardId = jsonObject.getString("rewardId");
            }

            int probability = jsonObject.getInt("probability");
            JSONArray syntheticCardList = null;
            // A missing or null syntheticCardList is replaced by an empty array, so the loop below
            // runs zero times.
            if (!jsonObject.isNull("syntheticCardList")) {
                syntheticCardList = jsonObject.getJSONArray("syntheticCardList");
            } else {
                syntheticCardList = new JSONArray();
            }


            GiftDetail giftDetail = new GiftDetail();
            giftDetail.id = id;
            giftDetail.picture = picture;
            giftDetail.name = name;
            giftDetail.cardNumNow = cardNumNow;
            giftDetail.cardQuality = cardQuality;
            giftDetail.cardPackageId = cardPackageId;
            giftDetail.status = status;
            giftDetail.syntheticEndTime = syntheticEndTime;
            giftDetail.flowId = flowId;
            giftDetail.rewardId = rewardId;
            giftDetail.probability = probability;

            giftDetail.syntheticCardList = new ArrayList<>();

            for (int i = 0; i < syntheticCardList.length(); i++) {
                JSONObject object = syntheticCardList.getJSONObject(i);
                AppCard appCard = new AppCard();

                // Items here use icon and id instead of cardPicture and cardId, and they are
                // mapped to picture and cardId.
                String cardName = object.getString("cardName");
                String icon = object.getString("icon");
                Integer id1 = object.getInt("id");
                Integer cardQualityId = object.getInt("cardQualityId");
                Integer num = object.getInt("num");

                appCard.name = cardName;
                appCard.picture = icon;
                appCard.cardId = id1;
                appCard.cardQuality = cardQualityId;
                appCard.cardNumNow = num;

                giftDetail.syntheticCardList.add(appCard);
            }

            AppLogUtils.log(TAG, "GetGiftDetail : " + jsonObject.toString(4));
            return new Resource<>(giftDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Answered only by MockData when api.mock is set. Otherwise it returns REQUEST_FAILURE without
     * sending a request.
     */
    public Resource<TurntableInfo> GetTurntableInfo() {
        if (mock) {
            return MockData.getInstance().GetTurntableInfo();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches exchange info and maps the decoded object to ExchangeInfo with Gson.
     */
    public Resource<ExchangeInfo> GetExchangeInfo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetExchangeInfo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetExchangeInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetExchangeInfo";
            AppLogUtils.log(TAG, "GetExchangeInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONObject> eJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = eJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = eJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetExchangeInfo data : " + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            ExchangeInfo exchangeInfo = gson.fromJson(data.toString(), ExchangeInfo.class);
            return new Resource<>(exchangeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Spends coins to open a card package and returns the cards received. intValue() makes a null
     * cardPackageId throw, which the catch turns into REQUEST_FAILURE before any request is sent.
     * Each item's totalCardNum is stored as cardNumLimit, and isNew is carried over.
     */
    public Resource<List<AppCard>> UseCoinReceiveCard(Integer cardPackageId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("cardPackageId", cardPackageId.intValue());

            AppLogUtils.log(TAG, "UseVideoReceiveCard requestBody:" + requestBody.toString(4));
            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "UseVideoReceiveCard eRequestBody:" + eRequestBody.toString());
            String url = baseUrl + "api/UseCoinReceiveCard";
            AppLogUtils.log(TAG, "UseVideoReceiveCard url:" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONArray> eJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionJResponse = eJsonResponseBody.getException();
            if (exceptionJResponse != null) {
                return new Resource<>(exceptionJResponse);
            }

            JSONArray data = eJsonResponseBody.getData();
            AppLogUtils.log(TAG, "UseVideoReceiveCard data:" + data.toString(4));

            List<AppCard> list = new ArrayList<>();

            // One AppCard per array element, in server order. For a reply of three cards the list
            // has three entries, even if two share the same cardId.
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                int cardId = jsonObject.getInt("cardId");
                int cardQualityId = jsonObject.getInt("cardQualityId");
                int cardNumNow = jsonObject.getInt("cardNumNow");
                int totalCardNum = jsonObject.getInt("totalCardNum");
                int isNew = jsonObject.getInt("isNew");
                String icon = jsonObject.getString("icon");
                String cardName = jsonObject.getString("cardName");

                AppCard appCard = new AppCard();
                appCard.cardId = cardId;
                appCard.cardQuality = cardQualityId;
                appCard.cardNumNow = cardNumNow;
                appCard.isNew = isNew;
                appCard.cardNumLimit = totalCardNum;
                appCard.picture = icon;
                appCard.name = cardName;

                list.add(appCard);
            }

            return new Resource<>(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Handles request and reply the same way as UseCoinReceiveCard, but against
     * api/UseVideoReceiveCard.
     */
    public Resource<List<AppCard>> UseVideoReceiveCard(Integer cardPackageId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("cardPackageId", cardPackageId.intValue());
            AppLogUtils.log(TAG, "UseVideoReceiveCard requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "UseVideoReceiveCard eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/UseVideoReceiveCard";
            AppLogUtils.log(TAG, "UseVideoReceiveCard : url " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();
            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "UseVideoReceiveCard:\n" + data.toString(4));

            List<AppCard> list = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                int cardId = jsonObject.getInt("cardId");
                int cardQualityId = jsonObject.getInt("cardQualityId");
                int cardNumNow = jsonObject.getInt("cardNumNow");
                int totalCardNum = jsonObject.getInt("totalCardNum");
                int isNew = jsonObject.getInt("isNew");
                String icon = jsonObject.getString("icon");
                String cardName = jsonObject.getString("cardName");

                AppCard appCard = new AppCard();
                appCard.cardId = cardId;
                appCard.cardQuality = cardQualityId;
                appCard.cardNumNow = cardNumNow;
                appCard.isNew = isNew;
                appCard.cardNumLimit = totalCardNum;
                appCard.picture = icon;
                appCard.name = cardName;

                list.add(appCard);
            }

            return new Resource<>(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Resets a card package and returns true when the envelope code is 0; the reply data is
     * ignored.
     */
    public Resource<Boolean> reset(Integer cardPackageId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            // Unlike the receive-card calls there is no intValue() here, so a null id just drops
            // the key and the request is still sent.
            requestBody.put("cardPackageId", cardPackageId);
            AppLogUtils.log(TAG, "reset requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "reset eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/reset";
            AppLogUtils.log(TAG, "reset url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<Void> dJsonResponseBody = parseResponseBodyVoid(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            return new Resource<>(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Posts an id to api/VideoSpeed and maps the decoded reply to VideoSpeed with Gson.
     */
    public Resource<VideoSpeed> VideoSpeed(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);

            AppLogUtils.log(TAG, "VideoSpeed requestBody:" + requestBody.toString(4));
            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "VideoSpeed eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/VideoSpeed";
            AppLogUtils.log(TAG, "VideoSpeed url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "VideoSpeed : " + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            VideoSpeed videoSpeed = gson.fromJson(data.toString(), VideoSpeed.class);
            return new Resource<>(videoSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Loads one gift's detail by id and maps the decoded object to GiftDetail by hand. rewardId
     * and syntheticCardList are optional; every other key is required.
     */
    public Resource<GiftDetail> GetGiftDetail(Integer cardId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", cardId);

            AppLogUtils.log(TAG, "GetGiftDetail requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetGiftDetail eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetGiftDetail";
            AppLogUtils.log(TAG, "GetGiftDetail url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();

            int id = data.getInt("id");
            String picture = data.getString("picture");
            String name = data.getString("name");
            int cardNumNow = data.getInt("cardNumNow");
            int cardQuality = data.getInt("cardQuality");
            int cardPackageId = data.getInt("cardPackageId");
            int status = data.getInt("status");
            // Read as a long, like syntheticEndTime in SyntheticCard, so a value above int range
            // is not rejected.
            long syntheticEndTime = data.getLong("syntheticEndTime");
            int flowId = data.getInt("flowId");
            String rewardId = null;
            if (!data.isNull("rewardId")) {
                rewardId = data.getString("rewardId");
            }

            int probability = data.getInt("probability");
            JSONArray syntheticCardList = null;

            // A null list becomes empty, so GiftDetail.syntheticCardList is never null on success.
            if (!data.isNull("syntheticCardList")) {
                syntheticCardList = data.getJSONArray("syntheticCardList");
            } else {
                syntheticCardList = new JSONArray();
            }

            GiftDetail giftDetail = new GiftDetail();
            giftDetail.id = id;
            giftDetail.picture = picture;
            giftDetail.name = name;
            giftDetail.cardNumNow = cardNumNow;
            giftDetail.cardQuality = cardQuality;
            giftDetail.cardPackageId = cardPackageId;
            giftDetail.status = status;
            giftDetail.syntheticEndTime = syntheticEndTime;
            giftDetail.flowId = flowId;
            giftDetail.rewardId = rewardId;
            giftDetail.probability = probability;

            giftDetail.syntheticCardList = new ArrayList<>();

            for (int i = 0; i < syntheticCardList.length(); i++) {
                JSONObject object = syntheticCardList.getJSONObject(i);
                AppCard appCard = new AppCard();

                String cardName = object.getString("cardName");
                String icon = object.getString("icon");
                // cardId_ avoids shadowing the cardId parameter; it is the item's own id.
                Integer cardId_ = object.getInt("id");
                Integer cardQualityId = object.getInt("cardQualityId");
                Integer num = object.getInt("num");

                appCard.name = cardName;
                appCard.picture = icon;
                appCard.cardId = cardId_;
                appCard.cardQuality = cardQualityId;
                appCard.cardNumNow = num;

                giftDetail.syntheticCardList.add(appCard);
            }

            AppLogUtils.log(TAG, "GetGiftDetail : " + data.toString(4));
            return new Resource<>(giftDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Maps the reply exactly as GetGiftDetail does, but looks the id up through
     * api/GetGiftDetailByCardId.
     */
    public Resource<GiftDetail> GetGiftDetailByCardId(Integer cardId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", cardId);

            AppLogUtils.log(TAG, "GetGiftDetailByCardId requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetGiftDetailByCardId eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetGiftDetailByCardId";
            AppLogUtils.log(TAG, "GetGiftDetailByCardId url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetGiftDetailByCardId data : " + data.toString());

            int id = data.getInt("id");
            String picture = data.getString("picture");
            String name = data.getString("name");
            int cardNumNow = data.getInt("cardNumNow");
            int cardQuality = data.getInt("cardQuality");
            int cardPackageId = data.getInt("cardPackageId");
            int status = data.getInt("status");
            long syntheticEndTime = data.getLong("syntheticEndTime");
            int flowId = data.getInt("flowId");
            String rewardId = null;
            if (!data.isNull("rewardId")) {
                rewardId = data.getString("rewardId");
            }

            int probability = data.getInt("probability");
            JSONArray syntheticCardList = null;

            if (!data.isNull("syntheticCardList")) {
                syntheticCardList = data.getJSONArray("syntheticCardList");
            } else {
                syntheticCardList = new JSONArray();
            }

            GiftDetail giftDetail = new GiftDetail();
            giftDetail.id = id;
            giftDetail.picture = picture;
            giftDetail.name = name;
            giftDetail.cardNumNow = cardNumNow;
            giftDetail.cardQuality = cardQuality;
            giftDetail.cardPackageId = cardPackageId;
            giftDetail.status = status;
            giftDetail.syntheticEndTime = syntheticEndTime;
            giftDetail.flowId = flowId;
            giftDetail.rewardId = rewardId;
            giftDetail.probability = probability;

            giftDetail.syntheticCardList = new ArrayList<>();

            for (int i = 0; i < syntheticCardList.length(); i++) {
                JSONObject object = syntheticCardList.getJSONObject(i);
                AppCard appCard = new AppCard();

                String cardName = object.getString("cardName");
                String icon = object.getString("icon");
                Integer cardId_ = object.getInt("id");
                Integer cardQualityId = object.getInt("cardQualityId");
                Integer num = object.getInt("num");

                appCard.name = cardName;
                appCard.picture = icon;
                appCard.cardId = cardId_;
                appCard.cardQuality = cardQualityId;
                appCard.cardNumNow = num;

                giftDetail.syntheticCardList.add(appCard);
            }

            AppLogUtils.log(TAG, "GetGiftDetail : " + data.toString(4));
            return new Resource<>(giftDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches the counts for one card. The returned AppCard takes cardId from the argument, not
     * from the reply, and stores totalCardNum as cardNumLimit.
     */
    public Resource<AppCard> GetCardInfo(Integer cardId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("cardId", cardId);

            AppLogUtils.log(TAG, "GetCardInfo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetCardInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetCardInfo";
            AppLogUtils.log(TAG, "GetCardInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();

            AppLogUtils.log(TAG, "data : " + data.toString());
            String icon = data.getString("icon");
            String cardName = data.getString("cardName");
            int cardNumNow = data.getInt("cardNumNow");
            int totalCardNum = data.getInt("totalCardNum");
            int cardQualityId = data.getInt("cardQualityId");

            AppCard appCard = new AppCard();
            // Copied from the argument because the reply is not read for an id. A null argument
            // therefore gives a card whose cardId is null.
            appCard.cardId = cardId;
            appCard.cardQuality = cardQualityId;
            appCard.name = cardName;
            appCard.picture = icon;
            appCard.cardNumNow = cardNumNow;
            appCard.cardNumLimit = totalCardNum;
            return new Resource<>(appCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Reports a watched task video. Success is a Resource with null data; failure carries the
     * envelope's code and msg.
     */
    public Resource<Void> WatchTaskVideo() {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);

            AppLogUtils.log(TAG, "WatchTaskVideo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "WatchTaskVideo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/WatchTaskVideo";
            AppLogUtils.log(TAG, "WatchTaskVideo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<Void> voidResource = parseResponseBodyVoid(end);
            MyAppException ex = voidResource.getException();
            if (ex != null) {
                return new Resource<>(ex);
            }

            return new Resource<>(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Reports a watched video for one card, sent as id, and returns the resulting Reward.
     */
    public Resource<Reward> WatchVideo(Integer cardId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", cardId);

            AppLogUtils.log(TAG, "WatchVideo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "WatchVideo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/WatchVideo";
            AppLogUtils.log(TAG, "WatchVideo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "WatchVideo data:" + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            Reward reward = gson.fromJson(data.toString(), Reward.class);
            return new Resource<>(reward);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches a result detail by id and maps it to ResultDetail with Gson.
     */
    public Resource<ResultDetail> GetResultDetail(Integer cardId) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", cardId);

            AppLogUtils.log(TAG, "GetResultDetail requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetResultDetail eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetResultDetail";
            AppLogUtils.log(TAG, "GetResultDetail url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetResultDetail data:" + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            ResultDetail resultDetail = gson.fromJson(data.toString(), ResultDetail.class);

            return new Resource<>(resultDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Retries a failed synthesis. The decoded object is parsed only to confirm an object reply
     * with code 0, then discarded; success returns null data.
     */
    public Resource<Void> FailureSyntheticAgain(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);

            AppLogUtils.log(TAG, "FailureSyntheticAgain requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "FailureSyntheticAgain eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/FailureSyntheticAgain";
            AppLogUtils.log(TAG, "FailureSyntheticAgain url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            // The object parser is used rather than the void one, so a decoding failure of data
            // surfaces as SYSTEM_ERROR, which parseResponseBodyVoid would not detect.
            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "FailureSyntheticAgain data:" + data.toString(4));

            return new Resource<>(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Fetches an exchange record by id and maps it to ExchangeDetail with Gson.
     */
    public Resource<ExchangeDetail> GetExchangeDetail(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);

            AppLogUtils.log(TAG, "GetExchangeDetail requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetExchangeDetail eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetExchangeDetail";
            AppLogUtils.log(TAG, "GetExchangeDetail url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetExchangeDetail data:" + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            ExchangeDetail exchangeDetail = gson.fromJson(data.toString(), ExchangeDetail.class);

            return new Resource<>(exchangeDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Downloads url with a GET into the file at path fileName, creating missing parent directories
     * first. It returns nothing, so a failure shows up only in the printed stack trace.
     */
    public void downloadFile(String url, String fileName) {

        try {
            AppLogUtils.log(TAG, "fileName:" + fileName);

            File file = new File(fileName);

            if (!file.exists()) {
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
            }

            // Reuses the okHttpClient field that okPostBody fills on its first call.
            // try-with-resources closes the file, the stream and the response in reverse order,
            // even when a read or write throws.
            try (Response response = okHttpClient.newCall(new Request.Builder().url(url).get().build()).execute();
                 InputStream inputStream = response.body().byteStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                // Copies in chunks of up to 1024 bytes. read returns how many bytes it filled, for
                // example 1024, 1024 and 452 for a 2500-byte body, and only that count is written
                // each time.
                byte[] buffer = new byte[1024];
                int length;

                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches reward info by id and maps the decoded object to RewardInfo with Gson.
     */
    public Resource<RewardInfo> GetRewardInfo(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);

            AppLogUtils.log(TAG, "GetRewardInfo requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "GetRewardInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetRewardInfo";
            AppLogUtils.log(TAG, "GetRewardInfo url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetExchangeDetail data:" + data.toString(4));

            Gson gson = GsonUtils.getInstance().getGson();
            RewardInfo rewardInfo = gson.fromJson(data.toString(), RewardInfo.class);

            return new Resource<>(rewardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Marks a task finished by id. Success is null data; otherwise the envelope's code and msg
     * come back as the exception.
     */
    public Resource<Void> FinishTask(Integer id) {
        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("id", id);

            AppLogUtils.log(TAG, "FinishTask requestBody:" + requestBody.toString(4));

            String eRequestBody = getBody(requestBody.toString());

            AppLogUtils.log(TAG, "FinishTask eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/FinishTask";

            AppLogUtils.log(TAG, "FinishTask url : " + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String body = eResponseBody.getData();
            Resource<Void> voidResource = parseResponseBodyVoid(body);

            MyAppException ex = voidResource.getException();
            if (ex != null) {
                return new Resource<>(ex);
            }

            return new Resource<>(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Gated by checkAuth, then lists this account's friends from a decoded array mapped to
     * MyFriend objects.
     */
    public Resource<List<MyFriend>> GetMyFriends() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetMyFriends requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetMyFriends eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetMyFriends";
            AppLogUtils.log(TAG, "GetMyFriends url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONArray> dJsonResponseBody = parseResponseBodyJsonArray(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONArray jsonArray = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetMyFriends data : " + jsonArray.toString());

            List<MyFriend> myFriends = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<MyFriend>>() {
            }.getType());
            return new Resource<>(myFriends);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Claims the reward for one invited friend, sending that friend's code as friendAccountCode.
     * The caller's own accountCode comes from the base params.
     */
    public Resource<Reward> ReceiveFriendReward(String accountCode) {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("friendAccountCode", accountCode);
            AppLogUtils.log(TAG, "ReceiveFriendReward requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "ReceiveFriendReward eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/ReceiveFriendReward";
            AppLogUtils.log(TAG, "ReceiveFriendReward url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "ReceiveFriendReward:" + data.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            Reward reward = gson.fromJson(data.toString(), Reward.class);
            return new Resource<>(reward);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Gated by checkAuth, then fetches invite image info and maps it to InviteImgInfo with Gson.
     */
    public Resource<InviteImgInfo> GetInviteImgInfo() {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            AppLogUtils.log(TAG, "GetInviteImgInfo requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "GetInviteImgInfo eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/GetInviteImgInfo";
            AppLogUtils.log(TAG, "GetInviteImgInfo url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String end = eResponseBody.getData();

            Resource<JSONObject> dJsonResponseBody = parseResponseBodyJsonObject(end);
            MyAppException exceptionDResponse = dJsonResponseBody.getException();
            if (exceptionDResponse != null) {
                return new Resource<>(exceptionDResponse);
            }

            JSONObject data = dJsonResponseBody.getData();
            AppLogUtils.log(TAG, "GetInviteImgInfo:" + data.toString());

            Gson gson = GsonUtils.getInstance().getGson();
            InviteImgInfo inviteImgInfo = gson.fromJson(data.toString(), InviteImgInfo.class);
            return new Resource<>(inviteImgInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }

    /**
     * Binds this account to an inviter, sending the inviter's code as inviterAccountCode. It is
     * gated so the server also receives this account's own accountCode; success is null data.
     */
    public Resource<Void> BindFriend(String accountCode) {
        if (!checkAuth()) {
            return new Resource<>(ErrorInfo.UNAUTHORIZED.getException());
        }

        try {
            Map<String, Object> params = getBaseParams();
            JSONObject requestBody = new JSONObject(params);
            requestBody.put("inviterAccountCode", accountCode);
            AppLogUtils.log(TAG, "BindFriend requestBody:" + requestBody.toString());

            String eRequestBody = getBody(requestBody.toString());
            AppLogUtils.log(TAG, "BindFriend eRequestBody:" + eRequestBody.toString());

            String url = baseUrl + "api/BindFriend";
            AppLogUtils.log(TAG, "BindFriend url :" + url);

            Response response = okPostBody(url, eRequestBody.toString());
            Resource<String> eResponseBody = parseResponse(response);
            MyAppException exceptionResponse = eResponseBody.getException();
            if (exceptionResponse != null) {
                return new Resource<>(exceptionResponse);
            }

            String body = eResponseBody.getData();
            Resource<Void> voidResource = parseResponseBodyVoid(body);

            MyAppException ex = voidResource.getException();
            if (ex != null) {
                return new Resource<>(ex);
            }

            return new Resource<>(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Resource<>(ErrorInfo.REQUEST_FAILURE.getException());
    }
}
