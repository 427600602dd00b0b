package com.my.common.utils;

public class StringUtils {

    /**
     * True for null, empty or blank text, and for the text "null".
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }
}
