/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the config given
 * to GMMediationAdSdk.initialize. The stand-in only keeps the values.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {

    private final String appId;
    private final String appName;
    private final boolean debug;
    private final String publisherDid;
    private final boolean openAdnTest;
    private final GMConfigUserInfoForSegment configUserInfoForSegment;
    private final GMPangleOption pangleOption;
    private final GMPrivacyConfig privacyConfig;

    private GMAdConfig(Builder b) {
        this.appId = b.appId;
        this.appName = b.appName;
        this.debug = b.debug;
        this.publisherDid = b.publisherDid;
        this.openAdnTest = b.openAdnTest;
        this.configUserInfoForSegment = b.configUserInfoForSegment;
        this.pangleOption = b.pangleOption;
        this.privacyConfig = b.privacyConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public boolean isOpenAdnTest() {
        return openAdnTest;
    }

    public GMConfigUserInfoForSegment getConfigUserInfoForSegment() {
        return configUserInfoForSegment;
    }

    public GMPangleOption getPangleOption() {
        return pangleOption;
    }

    public GMPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private String publisherDid;
        private boolean openAdnTest;
        private GMConfigUserInfoForSegment configUserInfoForSegment;
        private GMPangleOption pangleOption;
        private GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            this.publisherDid = publisherDid;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            this.openAdnTest = openAdnTest;
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
            this.configUserInfoForSegment = userInfo;
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            this.pangleOption = pangleOption;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
