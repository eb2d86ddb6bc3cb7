/*
 * Wraps android.util.Base64. Encoded output is one line with no newline, and malformed input to
 * decode throws IllegalArgumentException.
 */
package com.alritra.gamesdk.util;

/**
 * Base64 编解码（android.util.Base64，编码不换行）。
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
