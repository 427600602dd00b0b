/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: splash request
 * parameters. The stand-in only keeps them.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    private final int width;
    private final int height;
    private final int timeOut;
    private final boolean bidNotify;
    private final boolean splashShakeButton;

    private GMAdSlotSplash(Builder b) {
        this.width = b.width;
        this.height = b.height;
        this.timeOut = b.timeOut;
        this.bidNotify = b.bidNotify;
        this.splashShakeButton = b.splashShakeButton;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public boolean isSplashShakeButton() {
        return splashShakeButton;
    }

    public static class Builder {
        private int width;
        private int height;
        private int timeOut;
        private boolean bidNotify;
        private boolean splashShakeButton;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            this.splashShakeButton = splashShakeButton;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
