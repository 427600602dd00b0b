package com.my.app;

/**
 * Build switches of the release build.
 */
public final class BuildConfig {
    /** Whether the build is the one sent to app-store review. */
    public static final boolean STORE_REVIEW = false;
    /** Whether the SDKs log to the console. */
    public static final boolean LOG_OUT = false;
}
