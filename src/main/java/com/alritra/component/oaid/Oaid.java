package com.alritra.component.oaid;

import android.content.Context;

/**
 * OAID 获取：由对应版本的 MSA SDK 实现读取，结果通过 AppIdsUpdater 返回。
 */
public abstract class Oaid {

    public interface AppIdsUpdater {
        void onIdsAvalid(boolean ok, String oaid, String vaid, String aaid, String msg);
    }

    abstract void loadOaid(Context context);

    abstract Oaid.AppIdsUpdater getListener();

    /**
     * 使用 1.1.x 版本的 MSA SDK 读取 OAID；找不到该版本时 loadOaid 回调失败。
     */
    public static void getOaid(Context context, AppIdsUpdater updater) {
        // Creates a new proxy on every call. The result comes back only through updater, so
        // callers must not expect a return value.
        OaidHelperProxy1_1_0 helper = new OaidHelperProxy1_1_0(updater, context);
        helper.isRunThisVersionLib();
        helper.loadOaid(context);
    }
}
