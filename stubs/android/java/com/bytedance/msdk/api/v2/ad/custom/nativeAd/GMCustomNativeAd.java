/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: base class of a
 * custom native ad written by the app. The callNativeVideo* methods do not reach any mediation
 * layer; each records one event, in call order, which a test reads with videoEvents():
 * "start", "pause", "completed", "error:<code>" (the GMCustomAdError code; "error:null" for a null
 * error). render() and onDestroy() do nothing here; subclasses override them.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GMCustomNativeAd {

    private final List<String> videoEvents = Collections.synchronizedList(new ArrayList<String>());

    public void callNativeVideoStart() {
        videoEvents.add("start");
    }

    public void callNativeVideoPause() {
        videoEvents.add("pause");
    }

    public void callNativeVideoCompleted() {
        videoEvents.add("completed");
    }

    public void callNativeVideoError(GMCustomAdError error) {
        videoEvents.add("error:" + (error == null ? "null" : String.valueOf(error.getCode())));
    }

    /** Test hook: the video events passed on so far, oldest first (a copy). */
    public List<String> videoEvents() {
        synchronized (videoEvents) {
            return new ArrayList<>(videoEvents);
        }
    }

    public void render() {
    }

    public void onDestroy() {
    }
}
