/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: splash request
 * parameters. The stand-in does not read them.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    private GMAdSlotSplash() {
    }

    public static class Builder {

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
