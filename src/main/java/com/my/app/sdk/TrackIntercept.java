/*
 * OkHttp interceptor that times each call, logs the response body, and reports a summary event to
 * EventTrackSdk. After the call returns, it buffers the whole body and reads a cloned copy, so the
 * response passed back up the chain can still be read. When the body is JSON, its "code" and "msg"
 * fields are pulled out. These are put with the URL, HTTP status, message and elapsed time into a
 * map that is both logged and tracked. Errors while building the event are caught, so tracking
 * never stops the response from being returned.
 */
package com.my.app.sdk;

import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求拦截器
 */
public class TrackIntercept implements Interceptor {

    private static final String TAG = "TrackIntercept";

    /**
     * Default charset, used when the Content-Type is missing or names no charset.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A cheap bracket check comes before the full parse. A string like "{x" that fails the object
     * parse falls through to the array check, which also fails because of its first character, so
     * false is returned.
     */
    public boolean isJson(String s) {
        if (StringUtils.isNull(s)) {
            return false;
        }
        if (s.startsWith("{") && s.endsWith("}")) {
            try {
                new JSONObject(s);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (s.startsWith("[") && s.endsWith("]")) {
            try {
                new JSONArray(s);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The elapsed time covers chain.proceed, which includes the later interceptors and the
        // network exchange.
        long startMillis = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Asks for up to Long.MAX_VALUE bytes, so the entire body is loaded into the source's
        // buffer before it is read.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // Takes the charset parameter from Content-Type, falling back to UTF8 when none is
                // given.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Reads from a clone so the original buffer is not consumed and the caller still gets the
        // full body.
        String rBody = buffer.clone().readString(charset);
        AppLogUtils.log(TAG, "rBody : " + rBody);
        try {
            HttpUrl url = response.request().url();
            int code = response.code();
            String message = response.message();
            String r_msg = null;
            // A non-JSON body, or one without these keys, is reported as r_code -1 and r_msg null.
            int r_code = -1;
            if (isJson(rBody)) {
                JSONObject object = new JSONObject(rBody);
                if (object.has("code")) {
                    r_code = object.getInt("code");
                }
                if (object.has("msg")) {
                    r_msg = object.getString("msg");
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("category", "api_info");
            map.put("url", url.toString());
            map.put("response_code", code);
            map.put("response_message", message);
            map.put("r_msg", r_msg);
            map.put("r_code", r_code);
            map.put("time", elapsedMillis);

            JSONObject jsonObject = new JSONObject(map);
            AppLogUtils.log(TAG, jsonObject.toString());
            // The same map that was just logged is handed to the tracking SDK as the event
            // payload.
            EventTrackSdk.getInstance().track(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
