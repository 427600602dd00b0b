/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the config given
 * to GMMediationAdSdk.initialize. The stand-in does not read it.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {

    private GMAdConfig() {
    }

    public static class Builder {

        /**
         * Each setter here ignores its argument and build() returns an empty config. This is
         * unlike the SDK's builder, where set values go into the built config.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
