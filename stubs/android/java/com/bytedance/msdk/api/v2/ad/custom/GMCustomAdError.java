/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the error a custom
 * (self-written adapter) ad hands to mediation.
 */
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {

    private final int code;
    private final String message;

    public GMCustomAdError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
