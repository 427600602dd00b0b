/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the privacy
 * answers the app gives the SDK. The stand-in never reads them.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {

    public abstract String getMacAddress();

    public abstract boolean isCanUsePhoneState();

    public abstract GMAdConstant.ADULT_STATE getAgeGroup();
}
