/*
 * Resolves resource ids by name against the context's own package. String and dimension lookups
 * log and return a default when the id is 0.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * 按名字取本应用的资源（SDK 以资源名而不是 R 常量查找）。找不到时：字符串返回 ""，尺寸返回 0，id 返回 0。
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // A null context or name yields 0, which the callers treat as not found, so the context is
        // never dereferenced in that case.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        if (id == 0) {
            SDKLog.w("string not found: " + name);
            return "";
        }
        return context.getString(id);
    }

    /**
     * 尺寸，单位 px。
     */
    public static int getDimens(Context context, String name) {
        int id = getIdentifier(context, name, "dimen");
        if (id == 0) {
            SDKLog.w("dimen not found: " + name);
            return 0;
        }
        // The size is rounded to whole pixels, and a non-zero size gives at least 1.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getLayoutId(Context context, String name) {
        // Unlike strings and dimensions, a missing layout or id is not logged.
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
