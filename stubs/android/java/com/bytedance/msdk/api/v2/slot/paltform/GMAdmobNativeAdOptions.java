/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: AdMob native ad
 * options, the type GMAdOptionUtil.getAdmobNativeAdOptions() returns. No fields.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}
