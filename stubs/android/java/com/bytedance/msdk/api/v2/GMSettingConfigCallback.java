/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: callback for the
 * end of the mediation config load. The stand-in never calls it itself.
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
