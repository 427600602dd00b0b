/*
 * Drives EventTrackClient against an EventCollector that answers every request with a status the
 * test sets. Tracked maps go into the DBHelper event table, are sent in batches, and leave the
 * table once a send succeeds. Each event carries this test's random run id, so received() and
 * rows() ignore events from other tests that the collector or table may still hold. The tests
 * check the fields added to each event, the dropping of events without a category, retry after a
 * refused batch, and the split into batches of ten.
 */
package com.my.sdk.event.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.common.data.CommonData;
import com.my.sdk.event.track.framework.EventTrackClient;
import com.my.sdk.event.track.impl.db_event.DBHelper;
import com.my.sdk.event.track.impl.db_event.Event;
import com.my.sdk.event.track.impl.handler.EventHandler;
import com.my.sdk.event.track.impl.handler.HttpImpl;
import com.my.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.EventCollector;

@RunWith(RobolectricTestRunner.class)
public class EventTrackClientTest {

    private EventCollector collector;
    /**
     * A new UUID per test instance, put into every event this test tracks.
     */
    private final String run = UUID.randomUUID().toString();

    @Before
    public void setUp() throws Exception {
        collector = EventCollector.start();
        // 204 is the success answer. aRefusedBatchStaysUntilTheCollectorTakesIt switches to 500 to
        // make sends fail.
        collector.setStatus(204);
    }

    private Map<String, Object> event(String category) {
        Map<String, Object> map = new HashMap<>();
        // A null category leaves the key out entirely, rather than mapping it to null.
        if (category != null) {
            map.put("category", category);
        }
        map.put("run", run);
        return map;
    }

    private List<JsonObject> received() {
        return collector.events().stream()
                .filter(e -> e.has("run") && run.equals(e.get("run").getAsString()))
                .collect(Collectors.toList());
    }

    /**
     * Counts both not-deleted and deleted rows whose stored JSON contains the run id. So 0 means
     * the rows are gone from the table, not merely marked deleted.
     */
    private int rows() {
        List<Event> all = new ArrayList<>(DBHelper.getInstance().getDb().getNotDeleteEvents());
        all.addAll(DBHelper.getInstance().getDb().getDeleteEvents());
        return (int) all.stream().filter(e -> e.get_event().contains(run)).count();
    }

    @Test
    public void trackedEventsReachTheCollectorCompletedAndLeaveTheTable() {
        // Events of earlier tests may still wait in the table; a batch holds ten at most.
        Await.until("an empty table", () -> DBHelper.getInstance().getDb().getNotDeleteEvents().isEmpty());
        EventTrackClient.get().setTrackExpandParams(Collections.singletonMap("device_type", "expand-device"));
        EventTrackClient.get().track(event("first"));
        EventTrackClient.get().track(event("second"));

        Await.until("two events", () -> received().size() == 2);
        List<JsonObject> events = received();
        // An equal batch number on both events shows they went out in one request.
        assertEquals(events.get(0).get("batch").getAsInt(), events.get(1).get("batch").getAsInt());
        for (JsonObject e : events) {
            // The id is "event_" followed by 32 lowercase hex digits. The date is checked only for
            // a yyyy-MM-dd digit shape.
            assertTrue(e.get("event_id").getAsString().matches("event_[0-9a-f]{32}"));
            assertTrue(e.get("client_create_date").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
            assertEquals("android", e.get("source").getAsString());
            assertEquals("com.my.app", e.get("package_name").getAsString());
            assertEquals("expand-device", e.get("device_type").getAsString());
        }
        // The rows leave the table only after the collector has accepted the batch, so this can
        // lag behind the receipt.
        Await.until("rows purged", () -> rows() == 0);
    }

    /** In a sandbox of its own, so the worker threads it starts send nothing twice for other tests. */
    @Test
    @Config(instrumentedPackages = "com.my.sdk.event.track.impl.handler")
    public void eventsTrackedBeforeTheContextIsSetDoNotStopLaterOnes() {
        Context context = CommonData.getInstance().getContext();
        // Clearing the EventHandler singleton makes the next track build a new handler while the
        // context is null.
        ReflectionHelpers.setStaticField(EventHandler.class, "instance", null);
        CommonData.getInstance().setContext(null);
        EventTrackClient.get().track(event("early"));
        // The context is restored before the second track. Only that event, tracked with a
        // context, is awaited.
        CommonData.getInstance().setContext(context);

        EventTrackClient.get().track(event("later"));
        Await.until("the later event", () -> !received().isEmpty());
        // The first event the collector gets is the later one, so the early one does not arrive
        // ahead of it.
        assertEquals("later", received().get(0).get("category").getAsString());
    }

    @Test
    public void anEventWithoutCategoryIsDropped() {
        // A map without a category must not be sent. The second track proves the client keeps
        // working after it.
        EventTrackClient.get().track(event(null));
        EventTrackClient.get().track(event("kept"));

        Await.until("the kept event", () -> received().size() == 1);
        assertEquals("kept", received().get(0).get("category").getAsString());
        Await.until("rows purged", () -> rows() == 0);
    }

    @Test
    public void aRefusedBatchStaysUntilTheCollectorTakesIt() {
        collector.setStatus(500);
        // The count starts at 0 so that any value above 0 marks a failed send of this batch.
        CommonData.getInstance().setEventTrackTimeoutCount(0);
        EventTrackClient.get().track(event("retried"));

        Await.until("a failed send", () -> CommonData.getInstance().getEventTrackTimeoutCount() > 0);
        // After the failure the single row is still in the table and nothing has reached the
        // collector.
        assertEquals(1, rows());
        assertTrue(received().isEmpty());

        // No new track call follows. The stored row must be resent on its own once the collector
        // accepts.
        collector.setStatus(204);
        Await.until("the retried event", () -> received().size() == 1);
        Await.until("rows purged", () -> rows() == 0);
        // A successful send puts the failure count back to 0.
        assertEquals(0, CommonData.getInstance().getEventTrackTimeoutCount());
    }

    @Test
    public void eventsAreSentInBatchesOfTen() {
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            events.add(new Event("{}"));
        }
        // 23 events split by 10 give two full chunks and a last one holding the remaining 3.
        List<Integer> sizes = HttpImpl.splitList(events, 10).stream().map(List::size).collect(Collectors.toList());
        assertEquals(List.of(10, 10, 3), sizes);
    }
}
