/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: rewarded video
 * request parameters. The stand-in only keeps them.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GMAdSlotRewardVideo {

    private final String rewardName;
    private final int rewardAmount;
    private final Map<String, String> customData;
    private final String userID;
    private final int orientation;
    private final boolean muted;
    private final float volume;
    private final boolean useSurfaceView;
    private final Map<String, Object> extraObjects;
    private final boolean bidNotify;

    private GMAdSlotRewardVideo(Builder b) {
        this.rewardName = b.rewardName;
        this.rewardAmount = b.rewardAmount;
        this.customData = b.customData;
        this.userID = b.userID;
        this.orientation = b.orientation;
        this.muted = b.muted;
        this.volume = b.volume;
        this.useSurfaceView = b.useSurfaceView;
        this.extraObjects = Collections.unmodifiableMap(new HashMap<>(b.extraObjects));
        this.bidNotify = b.bidNotify;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public String getUserID() {
        return userID;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isUseSurfaceView() {
        return useSurfaceView;
    }

    /** The values given with setExtraObject, by key. */
    public Map<String, Object> getExtraObjects() {
        return extraObjects;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static class Builder {
        private String rewardName;
        private int rewardAmount;
        private Map<String, String> customData;
        private String userID;
        private int orientation;
        private boolean muted;
        private float volume;
        private boolean useSurfaceView;
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean bidNotify;

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            this.extraObjects.put(key, value);
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
