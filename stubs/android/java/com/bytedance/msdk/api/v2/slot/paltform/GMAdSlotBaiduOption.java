/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: Baidu-specific
 * slot options. The app only takes the default from GMAdOptionUtil and builds it; no fields.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    private GMAdSlotBaiduOption() {
    }

    public static class Builder {

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
