/*
 * Typed wrapper over one private preferences file that all instances share.
 */
package com.calrivik.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GASDK 的 SharedPreferences，值以字符串保存。
 */
public class SPUtils<T> {

    private static final String SP_NAME = "calrivik_gasdk";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public T get(String key, T def) {
        Object value = sp.getAll().get(key);
        // Returns def only when the key is absent. Otherwise the stored value is cast to T without
        // a type check.
        return value == null ? def : (T) value;
    }

    public void put(String key, T value) {
        // A null value is stored as the string "null".
        sp.edit().putString(key, String.valueOf(value)).apply();
    }
}
