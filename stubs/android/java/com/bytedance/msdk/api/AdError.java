/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the error value
 * that load and show failures carry.
 */
package com.bytedance.msdk.api;

public class AdError {

    public int code;

    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
