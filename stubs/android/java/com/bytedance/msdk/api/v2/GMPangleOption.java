/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: Pangle network
 * options. The stand-in does not read them.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    private GMPangleOption() {
    }

    /**
     * Every setter drops its argument, so build() gives an empty option, unlike the SDK's builder,
     * which keeps them.
     */
    public static class Builder {

        public Builder setIsPaid(boolean isPaid) {
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder setIsUseTextureView(boolean isUseTextureView) {
            return this;
        }

        public Builder setNeedClearTaskReset() {
            return this;
        }

        public Builder setKeywords(String keywords) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
