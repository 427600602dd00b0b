/*
 * Builds an event id as the prefix event_ followed by the Md5Utils digest of a fresh random UUID
 * string.
 */
package com.my.sdk.event.track.impl.utils;

import com.my.common.utils.Md5Utils;

import java.util.UUID;

public class EventIdUtils {

    /**
     * 使用md5加密生成uuid
     */
    public static String id() {
        UUID uuid = UUID.randomUUID();
        String md5 = Md5Utils.md5(uuid.toString());
        return String.format("event_%s", md5);
    }
}
