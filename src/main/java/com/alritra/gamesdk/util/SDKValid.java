/*
 * Validates login inputs against two precompiled patterns. The phone is trimmed first, so
 * surrounding spaces pass; the password is not trimmed, so spaces make it fail.
 */
package com.alritra.gamesdk.util;

import java.util.regex.Pattern;

/**
 * 登录页输入校验：手机号为 1 开头的 11 位数字；密码为 6-16 位字母或数字。
 */
public class SDKValid {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean validatePho(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean validatePwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
