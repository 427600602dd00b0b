/*
 * Checks the event tracking path in two tests. Events passed to EventTrackSdk must reach both the
 * collector and the Umeng agent, but only after the user agreement is accepted. TrackIntercept
 * must report each HTTP call as an api_info event and leave the response body readable. Each event
 * is tagged with a random run id, so events the shared collector holds from other runs are
 * filtered out. UmengShadows.Agent records each agent call as an array of event id and attribute
 * map.
 */
package com.my.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.my.app.data.AppData;
import com.my.testing.Await;
import com.my.testing.UmengShadows;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.EventCollector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UmengShadows.Agent.class)
public class EventTrackSdkTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own id for matching its
     * events in the shared collector.
     */
    private final String run = UUID.randomUUID().toString();

    @Before
    public void setUp() {
        // Clears what the recorder kept from earlier tests, so the counts that the waits check
        // start from zero.
        UmengShadows.Agent.events.clear();
    }

    private Map<String, Object> event(String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("run", run);
        return map;
    }

    /**
     * Keeps only collector events whose run field equals this run; events with no run field are
     * skipped before getAsString is reached.
     */
    private List<JsonObject> collected() throws Exception {
        return EventCollector.start().events().stream()
                .filter(e -> e.has("run") && run.equals(e.get("run").getAsString()))
                .collect(Collectors.toList());
    }

    /**
     * Index 0 of each recorded array holds the event id and index 1 the attribute map, which is
     * why the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> umengEvents(String eventId) {
        return UmengShadows.Agent.events().stream()
                .filter(e -> eventId.equals(e[0]))
                .map(e -> (Map<String, Object>) e[1])
                .collect(Collectors.toList());
    }

    @Test
    public void eventsFlowOnlyAfterTheUserAgreement() throws Exception {
        AppData.getInstance().setUserAgreement(false);
        EventTrackSdk.getInstance().track(event("before_agreement"));

        AppData.getInstance().setUserAgreement(true);
        EventTrackSdk.getInstance().track(event("after_agreement"));

        // The collector call can throw a checked exception, which the lambda rethrows as an
        // AssertionError so the wait fails rather than swallowing it.
        Await.until("the collector", () -> {
            try {
                return collected().size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("after_agreement", collected().get(0).get("category").getAsString());
        Await.until("umeng", () -> umengEvents("after_agreement").size() == 1);
        assertEquals(run, umengEvents("after_agreement").get(0).get("run"));
        // This runs after the after_agreement event has arrived, so the earlier event had as long
        // to be delivered and was not.
        assertTrue(umengEvents("before_agreement").isEmpty());
    }

    @Test
    public void trackInterceptReportsEachCallAndPassesTheBodyOn() throws Exception {
        AppData.getInstance().setUserAgreement(true);
        // Port 0 on loopback lets the system choose a free port, which is read back from
        // getAddress to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // /json answers with a body that has code and msg fields; every other path answers
            // with non-JSON text to test the interceptor's fallback.
            byte[] body = (exchange.getRequestURI().getPath().equals("/json")
                    ? "{\"code\":7,\"msg\":\"seven\"}" : "plain text").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TrackIntercept()).build();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            try (Response response = client.newCall(new Request.Builder().url(base + "/json").build()).execute()) {
                // Reading the full body here shows that the interceptor still passes it on after
                // reading it for the report.
                assertEquals("{\"code\":7,\"msg\":\"seven\"}", response.body().string());
            }
            try (Response response = client.newCall(new Request.Builder().url(base + "/text").build()).execute()) {
                assertEquals("plain text", response.body().string());
            }

            Await.until("two api_info events", () -> umengEvents("api_info").size() == 2);
            Map<String, Object> json = umengEvents("api_info").stream()
                    .filter(e -> e.get("url").toString().endsWith("/json")).findFirst().get();
            assertEquals(200, json.get("response_code"));
            assertEquals(7, json.get("r_code"));
            assertEquals("seven", json.get("r_msg"));
            Map<String, Object> text = umengEvents("api_info").stream()
                    .filter(e -> e.get("url").toString().endsWith("/text")).findFirst().get();
            // A body that is not JSON gives r_code -1 and no r_msg, unlike the /json call, which
            // gave 7 and seven.
            assertEquals(-1, text.get("r_code"));
            assertNull(text.get("r_msg"));
        } finally {
            server.stop(0);
        }
    }
}
