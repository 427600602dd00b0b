/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: callback for the
 * end of the mediation config load, registered with GMMediationAdSdk.registerConfigCallback.
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
