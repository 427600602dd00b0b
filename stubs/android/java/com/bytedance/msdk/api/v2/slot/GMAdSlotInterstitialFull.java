/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: interstitial
 * full-screen request parameters. The stand-in only keeps them.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotInterstitialFull {

    private final GMAdSlotBaiduOption baiduOption;
    private final GMAdSlotGDTOption gdtOption;
    private final int width;
    private final int height;
    private final float volume;
    private final String userID;
    private final Map<String, String> customData;
    private final String rewardName;
    private final int rewardAmount;
    private final int orientation;
    private final boolean bidNotify;

    private GMAdSlotInterstitialFull(Builder b) {
        this.baiduOption = b.baiduOption;
        this.gdtOption = b.gdtOption;
        this.width = b.width;
        this.height = b.height;
        this.volume = b.volume;
        this.userID = b.userID;
        this.customData = b.customData;
        this.rewardName = b.rewardName;
        this.rewardAmount = b.rewardAmount;
        this.orientation = b.orientation;
        this.bidNotify = b.bidNotify;
    }

    public GMAdSlotBaiduOption getGMAdSlotBaiduOption() {
        return baiduOption;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return gdtOption;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getVolume() {
        return volume;
    }

    public String getUserID() {
        return userID;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static class Builder {
        private GMAdSlotBaiduOption baiduOption;
        private GMAdSlotGDTOption gdtOption;
        private int width;
        private int height;
        private float volume;
        private String userID;
        private Map<String, String> customData;
        private String rewardName;
        private int rewardAmount;
        private int orientation;
        private boolean bidNotify;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            this.baiduOption = option;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(this);
        }
    }
}
