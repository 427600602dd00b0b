/*
 * Writes log messages at error level and re-indents JSON text with one shared pretty-printing
 * Gson, either returning the result or logging it.
 */
package com.my.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class AppLogUtils {
    private static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static void log(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String json(String msg) {
        // parseString throws JsonSyntaxException on malformed text, and neither overload catches
        // it.
        JsonElement jsonElement = JsonParser.parseString(msg);
        msg = gson.toJson(jsonElement);
        return msg;
    }

    public static void json(String tag, String msg) {
        JsonElement jsonElement = JsonParser.parseString(msg);
        msg = gson.toJson(jsonElement);
        Log.e(tag, msg + "");
    }


}
