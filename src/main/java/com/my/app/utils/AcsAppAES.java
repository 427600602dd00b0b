/*
 * Encrypts strings with one fixed key. encodeData turns UTF-8 text into Base64 cipher text and
 * decodeData reverses it. Each builds a new Cipher per call and returns null for null input or any
 * failure.
 */
package com.my.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend protocol's encryption: AES (ECB, PKCS5 padding) with the shared key below, carried
 * as Base64 text.
 */
public class AcsAppAES {

    private static final String KEY = "acs-app-aes-key!";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encodeData(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 text on one line, and decodeData decodes with the same
            // flag.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a bad key length or an unavailable algorithm, is printed and
            // turned into null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for null input or text that is not this key's cipher text.
     */
    public static String decodeData(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
