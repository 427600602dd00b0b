/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: Pangle network
 * options. The stand-in only keeps them.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    private final boolean isPaid;
    private final int titleBarTheme;
    private final boolean allowShowNotify;
    private final boolean allowShowPageWhenScreenLock;
    private final int[] directDownloadNetworkType;
    private final boolean isUseTextureView;
    private final boolean needClearTaskReset;
    private final String keywords;

    private GMPangleOption(Builder b) {
        this.isPaid = b.isPaid;
        this.titleBarTheme = b.titleBarTheme;
        this.allowShowNotify = b.allowShowNotify;
        this.allowShowPageWhenScreenLock = b.allowShowPageWhenScreenLock;
        this.directDownloadNetworkType = b.directDownloadNetworkType.clone();
        this.isUseTextureView = b.isUseTextureView;
        this.needClearTaskReset = b.needClearTaskReset;
        this.keywords = b.keywords;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return allowShowPageWhenScreenLock;
    }

    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType.clone();
    }

    public boolean isUseTextureView() {
        return isUseTextureView;
    }

    public boolean isNeedClearTaskReset() {
        return needClearTaskReset;
    }

    public String getKeywords() {
        return keywords;
    }

    public static class Builder {
        private boolean isPaid;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];
        private boolean isUseTextureView;
        private boolean needClearTaskReset;
        private String keywords;

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            this.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes == null ? new int[0] : networkTypes.clone();
            return this;
        }

        public Builder setIsUseTextureView(boolean isUseTextureView) {
            this.isUseTextureView = isUseTextureView;
            return this;
        }

        public Builder setNeedClearTaskReset() {
            this.needClearTaskReset = true;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
