/*
 * Stand-in for the event-tracking server that com.my.sdk.event.track posts to. An HTTP server on
 * 127.0.0.1 that takes a POSTed JSON array of events, keeps each event and answers 204 (or the
 * status a test sets). start() points the setting event.track.url at it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventCollector {

    private static EventCollector instance;

    /**
     * Starts the one collector of this class loader on a free loopback port, once, and points
     * event.track.url at it on every call.
     */
    public static synchronized EventCollector start() throws IOException {
        if (instance == null) {
            instance = new EventCollector();
        }
        System.setProperty("event.track.url", "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/event/track");
        return instance;
    }

    private final HttpServer server;
    private final List<JsonObject> events = new ArrayList<>();
    private volatile int status = 204;
    private int batches;

    private EventCollector() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/event/track", exchange -> {
            int answer = status;
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer = 405;
                } else if (answer == 204) {
                    List<JsonObject> batch = new ArrayList<>();
                    for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
                        batch.add(element.getAsJsonObject());
                    }
                    synchronized (events) {
                        batches++;
                        for (JsonObject event : batch) {
                            event.addProperty("batch", batches);
                        }
                        events.addAll(batch);
                    }
                }
            } catch (RuntimeException e) {
                answer = 400;
            }
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The status the next batches get; 204 stores them, anything else refuses them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Every event taken so far, each marked with the number of the batch ("batch") it came in.
     */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
