/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: GDT-specific slot
 * options (the package name is spelled "paltform" as in the app's imports). Only kept, never used.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {

    private final FrameLayout.LayoutParams nativeAdLogoParams;

    private GMAdSlotGDTOption(Builder b) {
        this.nativeAdLogoParams = b.nativeAdLogoParams;
    }

    public FrameLayout.LayoutParams getNativeAdLogoParams() {
        return nativeAdLogoParams;
    }

    public static class Builder {
        private FrameLayout.LayoutParams nativeAdLogoParams;

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            this.nativeAdLogoParams = params;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
