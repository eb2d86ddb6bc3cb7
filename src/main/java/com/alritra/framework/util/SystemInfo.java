package com.alritra.framework.util;

import android.content.Context;

import com.alritra.main.AppContext;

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
        clientId = getString(context, "alritra_clientId");
        product = getString(context, "alritra_product");
    }

    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
