/*
 * A lazily created singleton holding two Gson instances built once: a compact one, and one that
 * pretty-prints its JSON output.
 */
package com.my.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    private static volatile GsonUtils instance;

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    private final Gson gson = new Gson();
    /**
     * setPrettyPrinting adds line breaks and indentation to the output; parsing works the same
     * with both instances.
     */
    private final Gson gsonFormatJson = new GsonBuilder().setPrettyPrinting().create();

    public Gson getGson() {
        return gson;
    }

    public Gson getGsonFormatJson() {
        return gsonFormatJson;
    }
}
