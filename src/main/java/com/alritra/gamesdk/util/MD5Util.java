/*
 * Hashes text with MD5 and renders digests as hex; toHex is shared with AlriTraUtil's SHA-256
 * encoding.
 */
package com.alritra.gamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出 32 位小写十六进制。
 */
public class MD5Util {

    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into the text "null", so null is hashed as those four
            // characters, not as "".
            return toHex(md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            SDKLog.e(e.getMessage(), e);
            return "";
        }
    }

    /**
     * 小写十六进制，每字节两位。
     */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking makes each byte unsigned, so -1 becomes ff, and %02x pads 10 to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
