/*
 * Reads a named file under the app's assets into a String through AppData's context; on any
 * failure it prints the stack trace and returns null.
 */
package com.my.app.utils;

import com.my.app.data.AppData;
import com.my.common.utils.FileUtils;

public class AccessUtils {

    //读取asset下的文件
    public static String openFile(String fileName) {
        try {
            return FileUtils.inputStreamToString(AppData.getInstance().getContext().getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
