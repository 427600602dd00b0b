/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: GDT-specific slot
 * options (the package name is spelled "paltform" as in the app's imports). Not read.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {

    private GMAdSlotGDTOption() {
    }

    public static class Builder {

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
