/*
 * Turns submitted event maps into stored rows and runs the background threads that process them.
 * handler enriches and checks each map, then queues its JSON in an in-memory deque; DBTask moves
 * queued strings into the database, SendTask repeatedly reads pending rows and passes them to
 * HttpImpl, DeleteTask removes rows marked for deletion, and CheckTask periodically drops rows
 * that cannot be sent. The four threads start in the constructor of the kept singleton and loop
 * forever.
 */
package com.my.sdk.event.track.impl.handler;

import android.util.Log;

import com.my.common.data.CommonData;
import com.my.sdk.event.track.impl.db_event.DBHelper;
import com.my.sdk.event.track.impl.db_event.Event;
import com.my.sdk.utils.SdkLogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler {
    private static final String TAG = "==>EventHandler";
    private static volatile EventHandler instance;

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            if (CommonData.getInstance().getContext() == null) {
                // Not kept, so the first call after the context is set builds the one that starts
                // the worker threads.
                return new EventHandler();
            }
            instance = new EventHandler();
        }
        return instance;
    }

    private EventHandler() {
        // Without a context no worker threads start; getInstance does not keep such an instance.
        if (CommonData.getInstance().getContext() == null) {
            return;
        }
        try {

            new CheckTask().start();
            new SendTask().start();
            new DeleteTask().start();
            new DBTask().start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every 300000 ms, five minutes, scans pending rows and deletes outright any whose JSON has no
     * category, holds a JSON null for it, or cannot be parsed at all.
     */
    public class CheckTask extends Thread {

        public CheckTask() {
            setName("check");
        }

        @Override
        public void run() {
            while (true) {
                List<Event> events = DBHelper.getInstance().getDb().getNotDeleteEvents();
                for (Event event : events) {
                    if (event == null) {
                        continue;
                    }
                    String _event = event.get_event();
                    try {

                        JSONObject jsonObject = new JSONObject(_event);

                        if (jsonObject.isNull("category")) {
                            DBHelper.getInstance().getDb().delete(event.get_id());
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        DBHelper.getInstance().getDb().delete(event.get_id());
                    }
                }
                try {
                    Thread.sleep(300000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unbounded hand-off from handler to DBTask, so put does not block the caller; entries still
     * in it are lost if the process ends before DBTask writes them.
     */
    LinkedBlockingDeque<String> events = new LinkedBlockingDeque<>();

    /**
     * Runs on the caller's thread. Does nothing without a context; otherwise fills default fields
     * into the caller's own map, which it modifies, drops the event if category is missing, and
     * queues the JSON. Any exception is logged and swallowed, so track does not throw from here.
     */
    public void handler(Map<String, Object> properties) {
        try {
            if (CommonData.getInstance().getContext() == null) {
                return;
            }
            EventUtils.init(properties);
            if (!EventUtils.checkEvent(properties)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(properties);

            events.put(jsonObject.toString());

            Log.e(TAG, "handler: data add queue ");
        } catch (Exception e) {

            SdkLogUtils.printStackTrace(e);
        }

    }


    /**
     * Blocks on take until an event arrives, so it waits idle while the queue is empty, then
     * inserts the string as a pending row.
     */
    public class DBTask extends Thread {
        public DBTask() {
            setName("DBTASK");
        }

        @Override
        public void run() {
            while (true) {

                try {
                    String eventJson = events.take();
                    if (eventJson == null) {
                        continue;
                    }
                    long rowId = DBHelper.getInstance().getDb().add(new Event(eventJson));

                    if (rowId != 0) {
                        SdkLogUtils.log("DBTASK", "current count : " + events.size() + " db add success event : " + eventJson);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Each pass reads every pending row and hands the whole list to HttpImpl.send; rows stay
     * pending, and are read again on the next pass, until their _delete flag is set or they are
     * removed.
     */
    public class SendTask extends Thread {
        HttpImpl http = new HttpImpl();

        public SendTask() {
            setName("send");
        }

        @Override
        public void run() {
            while (true) {
                List<Event> pendingEvents = DBHelper.getInstance().getDb().getNotDeleteEvents();


                Log.e(TAG, "send task \uff0cget db data:" + pendingEvents.size());
                // With nothing pending it waits 1 s here and another 1 s below, so an idle pass
                // takes about 2 s.
                if (pendingEvents.size() == 0) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {

                    SdkLogUtils.log(TAG, "使用http发送");
                    http.send(pendingEvents);

                }

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // back off longer the more uploads have timed out
                int eventTrackTimeoutCount = CommonData.getInstance().getEventTrackTimeoutCount();
                // With 15 timeouts a pass waits 1 s plus 10 s; with 45, 1 s plus 30 s; with 60 or
                // more, 1 s plus 60 s; with 10 or fewer, only 1 s.
                if (eventTrackTimeoutCount > 10 && eventTrackTimeoutCount < 30) {
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (eventTrackTimeoutCount >= 30 && eventTrackTimeoutCount < 60) {
                    try {
                        Thread.sleep(30000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (eventTrackTimeoutCount >= 60) {
                    try {
                        Thread.sleep(60000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Polls once a second while no rows are marked; when some are, deletes each by id and loops
     * again at once.
     */
    public class DeleteTask extends Thread {

        public DeleteTask() {
            setName("delete");
        }

        @Override
        public void run() {
            while (true) {
                List<Event> delete = DBHelper.getInstance().getDb().getDeleteEvents();
                if (delete.size() == 0) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                for (Event e : delete) {
                    long deleted = DBHelper.getInstance().getDb().delete(e.get_id());
                    SdkLogUtils.log("EVENT_HANDLER", "delete:" + e.get_id() + "  " + deleted);
                }
            }
        }
    }
}
