/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, Pangle adapter), not the real SDK:
 * the fallback Pangle app id and ad slot id handed to a splash load. The stand-in only keeps them.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {

    private final String appId;
    private final String ritId;

    public PangleNetworkRequestInfo(String appId, String ritId) {
        this.appId = appId;
        this.ritId = ritId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRitId() {
        return ritId;
    }
}
