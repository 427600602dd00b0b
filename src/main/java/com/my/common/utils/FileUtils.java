/*
 * Reads a whole InputStream into a UTF-8 string.
 */
package com.my.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        // try-with-resources closes the stream even when read throws, and the IOException still
        // reaches the caller.
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end rather than per chunk keeps intact a multi-byte character
            // that is split across two 4096-byte reads.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
