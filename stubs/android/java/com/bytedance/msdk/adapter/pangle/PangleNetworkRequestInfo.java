/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk, Pangle adapter), not the real SDK:
 * the fallback Pangle app id and ad slot id handed to a splash load. The stand-in does not read
 * them.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String ritId) {
    }
}
