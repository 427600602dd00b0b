/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: bid information
 * of a loaded or shown ad. The stand-in derives it from the ad unit id (see StubSupport.ecpmFor).
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    private final String preEcpm;
    private final String adNetworkRitId;
    private final String adNetworkPlatformName;

    GMAdEcpmInfo(String preEcpm, String adNetworkRitId, String adNetworkPlatformName) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }
}
