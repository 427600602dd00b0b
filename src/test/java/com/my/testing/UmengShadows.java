/*
 * Robolectric shadows for the Umeng SDK, active wherever the Robolectric config lists them. Agent
 * records every onEventObject call into a static list. RemoteConfig hands out one cached
 * UMRemoteConfig and answers getConfigValue from a static map. Both keep static state across
 * tests, and nothing in this class clears it.
 */
package com.my.testing;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadows of the Umeng SDK: what reaches MobclickAgent.onEventObject is recorded, and the
 * remote config answers from a map the test fills.
 */
public final class UmengShadows {

    private UmengShadows() {
    }

    @Implements(MobclickAgent.class)
    public static class Agent {
        /**
         * Each entry is {eventId, map}. The map is stored as passed, not copied.
         */
        public static final List<Object[]> events = new ArrayList<>();

        @Implementation
        protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
            // Every access locks the list, so recording and copying can happen on different
            // threads.
            synchronized (events) {
                events.add(new Object[]{eventId, map});
            }
        }

        public static List<Object[]> events() {
            synchronized (events) {
                // A copy, so a caller can iterate while new events are being recorded.
                return new ArrayList<>(events);
            }
        }
    }

    @Implements(UMRemoteConfig.class)
    public static class RemoteConfig {
        /**
         * Tests fill this directly. It is a plain HashMap with no locking.
         */
        public static final Map<String, String> values = new HashMap<>();
        private static UMRemoteConfig instance;

        /**
         * The SDK's singleton may have been made without this shadow; hand out one made with it.
         */
        @Implementation
        protected static UMRemoteConfig getInstance() {
            if (instance == null) {
                // Built once through the constructor that takes a byte, with the argument 0, then
                // cached. Every call returns the same object.
                instance = ReflectionHelpers.callConstructor(UMRemoteConfig.class, ReflectionHelpers.ClassParameter.from(byte.class, (byte) 0));
            }
            return instance;
        }

        @Implementation
        protected String getConfigValue(String key) {
            // Instance state is ignored. A key absent from values gives null.
            return values.get(key);
        }
    }
}
