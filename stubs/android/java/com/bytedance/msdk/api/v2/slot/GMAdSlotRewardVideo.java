/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: rewarded video
 * request parameters. The stand-in does not read them.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/**
 * Each setter ignores its value and returns this builder, so build() gives an empty slot; the real
 * SDK builder keeps the values.
 */
public class GMAdSlotRewardVideo {

    private GMAdSlotRewardVideo() {
    }

    public static class Builder {

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
