/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: constants.
 */
package com.bytedance.msdk.api.v2;

public final class GMAdConstant {

    private GMAdConstant() {
    }

    public enum ADULT_STATE {
        AGE_ADULT
    }
}
