/*
 * Only null and the empty string fail, so " " passes.
 */
package com.alritra.framework.util;

/**
 * 字符串校验。
 */
public class Validator {
    /**
     * 非 null 且非空串为有效。
     */
    public static boolean isValidString(String str) {
        return str != null && str.length() > 0;
    }
}
