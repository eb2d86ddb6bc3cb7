/*
 * Lazily built singleton whose public clientId and product fields stay empty strings until
 * gatherInfo copies the two packaged string resources from the application context. Each later
 * call overwrites them again.
 */
package com.alritra.framework.util;

import android.content.Context;

import com.alritra.main.AppContext;
import com.alritra.main.IR;

/**
 * 应用信息：clientId 与 product 取自打包配置 alritra_clientId / alritra_product，由 gatherInfo 填入。
 */
public class SystemInfo {
    private static SystemInfo sInstance = null;

    public String clientId = "";
    public String product = "";

    public static synchronized SystemInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SystemInfo();
        }
        return sInstance;
    }

    public void gatherInfo() {
        Context context = AppContext.getIns();
        clientId = context.getString(IR.string.alritra_clientId);
        product = context.getString(IR.string.alritra_product);
    }
}
