/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: native request
 * parameters. The stand-in reads only the ad count (how many ads a successful load returns).
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

public class GMAdSlotNative {

    private final GMAdSlotBaiduOption baiduOption;
    private final GMAdSlotGDTOption gdtOption;
    private final GMAdmobNativeAdOptions admobNativeAdOptions;
    private final int adStyleType;
    private final int width;
    private final int height;
    private final int adCount;

    private GMAdSlotNative(Builder b) {
        this.baiduOption = b.baiduOption;
        this.gdtOption = b.gdtOption;
        this.admobNativeAdOptions = b.admobNativeAdOptions;
        this.adStyleType = b.adStyleType;
        this.width = b.width;
        this.height = b.height;
        this.adCount = b.adCount;
    }

    public GMAdSlotBaiduOption getGMAdSlotBaiduOption() {
        return baiduOption;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return gdtOption;
    }

    public GMAdmobNativeAdOptions getAdmobNativeAdOptions() {
        return admobNativeAdOptions;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private GMAdSlotBaiduOption baiduOption;
        private GMAdSlotGDTOption gdtOption;
        private GMAdmobNativeAdOptions admobNativeAdOptions;
        private int adStyleType;
        private int width;
        private int height;
        private int adCount = 1;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            this.baiduOption = option;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
            this.admobNativeAdOptions = options;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
