/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK. This class is not
 * part of the SDK's surface: it is the load and show state the stand-in's full-screen ads share
 * (reward, interstitial, splash). A load clears the state; a successful load makes the ad ready;
 * a show uses the ad up.
 */
package com.bytedance.msdk.api;

public abstract class StubAd {

    protected final String adUnitId;
    private volatile boolean loaded;
    private volatile boolean ready;
    private volatile boolean shown;

    protected StubAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Starts a load: clears the state; returns the load's error, or null when it will succeed. */
    protected AdError beginLoad() {
        loaded = false;
        ready = false;
        shown = false;
        return StubSupport.checkLoad(adUnitId);
    }

    /** The load has succeeded: the ad is ready. */
    protected void finishLoad() {
        loaded = true;
        ready = true;
    }

    /** Starts a show: false when the ad is not ready; otherwise the ad is used up. */
    protected boolean beginShow() {
        if (!ready) {
            return false;
        }
        ready = false;
        shown = true;
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /** The best bid once a load has succeeded, else null. */
    public GMAdEcpmInfo getBestEcpm() {
        return loaded ? StubSupport.ecpmFor(adUnitId) : null;
    }

    /** The shown ad's bid once a show has shown it, else null. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown ? StubSupport.ecpmFor(adUnitId) : null;
    }
}
