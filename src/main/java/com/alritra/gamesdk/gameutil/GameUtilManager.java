/*
 * Lazily creates one manager, which builds an Api from the current Retrofit instance when it is
 * constructed.
 */
package com.alritra.gamesdk.gameutil;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;

/**
 * 游戏工具类接口的服务：持有用 SDKWrapper 当前服务器建的 Api（供 ApiAdapter 使用），换服务器时 refreshApi 重建。
 */
public class GameUtilManager {

    private static GameUtilManager ins;
    private ApiHelper.Api api;

    private GameUtilManager() {
        refreshApi();
    }

    /**
     * Synchronized so two threads calling first at the same moment still create a single instance.
     */
    public static synchronized GameUtilManager getIns() {
        if (ins == null) {
            ins = new GameUtilManager();
        }
        return ins;
    }

    public void refreshApi() {
        // Each call builds a fresh Api from whatever Retrofit SDKWrapper returns at that moment,
        // replacing the previous one.
        api = SDKWrapper.getInstance().getRetrofit().create(ApiHelper.Api.class);
    }
}
