/*
 * Gathers small helpers for activity state, screen size, Retrofit-safe maps and Gson parsing, all
 * sharing one Gson instance.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.res.Configuration;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 杂项工具。
 */
public class Util {

    private static final Gson gson = new Gson();

    /**
     * 该 Activity 是否在最前面（只在这时弹对话框）。以 ActivityTaskStackUtil 记录的栈顶为准；
     * 它没有初始化时，只要该 Activity 还没结束就算在前面。
     */
    public static boolean isActivityTop(Activity act) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        Activity top = ActivityTaskStackUtil.getTopActivity();
        // A null top means nothing is recorded, so any unfinished activity counts as top.
        return top == null || top == act;
    }

    /**
     * 屏幕尺寸为 large 及以上视为平板。
     */
    public static boolean isTablet(Activity act) {
        if (act == null) {
            return false;
        }
        // Masking keeps only the size bits, so large and xlarge pass while normal and small do
        // not.
        int size = act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Retrofit 的 @FieldMap/@QueryMap 不接受 null 的键和值：返回一个副本，去掉 null 键，null 值换成 ""。
     * null 进 null 出。
     */
    public static HashMap<String, String> getRetrofitAcceptableMap(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null key, which HashMap allows once, is dropped instead of passed on.
            if (entry.getKey() != null) {
                result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return result;
    }

    /**
     * Gson 解析，失败返回 null。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson returns null for null or empty input, and any parse exception also ends in
            // null, so callers cannot tell these cases apart.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            SDKLog.e("fromJson failed: " + e.getMessage(), e);
            return null;
        }
    }
}
