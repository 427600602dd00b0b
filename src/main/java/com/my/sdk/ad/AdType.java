package com.my.sdk.ad;

/**
 * The ad kinds; each value is the name the remote config and the stored ad settings use.
 */
public enum AdType {
    REWARDED_VIDEO("rewarded_video"),
    INTERSTITIALFULL("interstitial_full"),
    NATIVE("native"),
    SPLASH("splash");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
