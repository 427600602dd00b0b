/*
 * Uploads stored tracking events as JSON and records the result in a shared counter. send splits
 * the events into batches of ten, turns each batch into a JSON array and posts it through
 * httpSend, which tries each configured URL through postBody. A 204 reply resets CommonData's
 * event-track timeout count to zero and passes each event id to the database's updateDelete; any
 * other result, or a thrown exception, adds one to that count. postBody executes the call
 * synchronously, so send must run off the main thread.
 */
package com.my.sdk.event.track.impl.handler;

import android.util.Log;

import com.my.common.data.CommonData;
import com.my.sdk.event.track.impl.db_event.DBHelper;
import com.my.sdk.event.track.impl.db_event.Event;
import com.my.sdk.utils.SdkLogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpImpl {

    private static final String TAG = "==>HttpImpl";

    private OkHttpClient okHttpClient;

    /**
     * Sorted set, so duplicate endpoints collapse into one and httpSend tries them in string
     * order.
     */
    private Set<String> urls = new TreeSet<>();

    private Map<String, String> headers = new HashMap<>();

    public int timeOutCount = 0;

    public HttpImpl() {
        headers.put("Content-Type", "application/json");
        // The endpoint comes from the system property event.track.url when it is set, otherwise
        // from the built-in default.
        urls.add(System.getProperty("event.track.url", "http://203.0.113.10:19002/event/track"));
        okHttpClient = new OkHttpClient();
    }

    public static List<List<Event>> splitList(List<Event> originalList, int batchSize) {
        if (originalList == null || originalList.size() == 0 || batchSize < 1) {
            return null;
        }

        List<List<Event>> batches = new ArrayList<>();

        int size = originalList.size();
        // Ceiling division: 25 events with batchSize 10 give (25 + 9) / 10 = 3 batches, covering
        // [0,10), [10,20) and [20,25).
        int totalBatches = (size + batchSize - 1) / batchSize;

        for (int i = 0; i < totalBatches; i++) {
            int start = i * batchSize;
            int end = Math.min((i + 1) * batchSize, size);
            // subList returns a view backed by originalList, so the caller must not structurally
            // change that list while the batches are in use.
            List<Event> batch = originalList.subList(start, end);
            batches.add(batch);
        }

        return batches;
    }

    public void send(List<Event> events) {
        if (events == null || events.size() == 0) {
            return;
        }
        try {
            List<List<Event>> eventList = splitList(events, 10);
            for (Iterator<List<Event>> iterator = eventList.iterator();
                    iterator.hasNext(); ) {
                List<Event> es = iterator.next();
                JSONArray array = new JSONArray();
                for (Event event : es) {
                    // Each stored event string must parse as a JSON object; a parse error jumps to
                    // the catch below and abandons the remaining batches.
                    JSONObject jsonObject = new JSONObject(event.get_event());
                    EventUtils.checkAdd(jsonObject);
                    array.put(jsonObject);
                }
                String body = array.toString();
                int code = httpSend(body);
                SdkLogUtils.log(TAG, "send code:" + code);
                // Only 204 counts as success; 0 from httpSend (no URL answered) and every other
                // code take the failure branch, and the loop still moves on to the next batch.
                if (code == 204) {
                    CommonData.getInstance().setEventTrackTimeoutCount(0);
                    for (Event event : es) {
                        int res = DBHelper.getInstance().getDb().updateDelete(event.get_id());
                        if (res != 0) {
                            Log.i(TAG, "db update success : " + event.get_id());
                        }
                    }
                    iterator.remove();
                } else {
                    CommonData.getInstance()
                            .setEventTrackTimeoutCount(
                                    CommonData.getInstance().getEventTrackTimeoutCount() + 1);
                }
            }
        } catch (Exception e) {
            // An exception stops all further batches but adds just one to the counter, however
            // many batches were left.
            SdkLogUtils.printStackTrace(e);
            CommonData.getInstance()
                    .setEventTrackTimeoutCount(
                            CommonData.getInstance().getEventTrackTimeoutCount() + 1);
        }
    }

    /** 提交post请求 */
    public Response postBody(
            Map<String, String> header, String url, String body)
            throws IOException {

        Request.Builder builder = new Request.Builder();

        if (header != null) {
            for (String key : header.keySet()) {
                builder.addHeader(key, header.get(key));
            }
        }

        builder.url(url);
        RequestBody requestBody = RequestBody.Companion.create(body, mediaType);
        builder.post(requestBody);
        Call call = okHttpClient.newCall(builder.build());
        // Blocks until the server replies; the caller owns the returned Response and must close
        // it.
        return call.execute();
    }

    public static final MediaType mediaType =
            MediaType.parse("application/json; charset=utf-8");

    public int httpSend(String body) {
        // Returns the status of the first URL that answers; an IOException is printed and the loop
        // falls through to the next URL, and 0 means none answered.
        for (String url : urls) {
            // The response is closed on return, which hands its connection back to the pool.
            try (Response response = postBody(headers, url + "", body)) {
                if (response == null) {
                    return 0;
                }
                return response.code();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
