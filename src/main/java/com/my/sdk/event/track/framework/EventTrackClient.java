/*
 * Public entry point for event tracking, held as a lazily created singleton. Extra parameters go
 * into a shared map in CommonData that EventUtils.init merges into every later event, and track
 * hands each event map to the EventHandler singleton.
 */
package com.my.sdk.event.track.framework;

import com.my.common.data.CommonData;
import com.my.sdk.event.track.impl.handler.EventHandler;

import java.util.Map;

/**
 * 上报客户端
 */
public class EventTrackClient implements IEventTrackFramework {

    private static volatile EventTrackClient instance;

    public static synchronized EventTrackClient get() {
        if (instance == null) {
            instance = new EventTrackClient();
        }
        return instance;
    }

    private EventTrackClient() {

    }

    @Override
    public void setTrackExpandParams(Map<String, Object> params) {
        CommonData.getInstance().getEventExpandParams().putAll(params);
    }


    @Override
    public void track(Map<String, Object> properties) {
        EventHandler.getInstance().handler(properties);


    }

}
