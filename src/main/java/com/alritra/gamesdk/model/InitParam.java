/*
 * Immutable settings handed to SDK init; check() validates them before use.
 */
package com.alritra.gamesdk.model;

import android.app.Activity;
import android.text.TextUtils;

/**
 * SDKAPI.init(InitParam) 的参数：游戏 Activity、appId、clientId、服务器地址。
 */
public class InitParam {

    private final Activity act;
    private final int appId;
    private final String clientId;
    private final String server;

    /**
     * Nothing is validated here, so a bad value surfaces only when check() runs.
     */
    public InitParam(Activity act, int appId, String clientId, String server) {
        this.act = act;
        this.appId = appId;
        this.clientId = clientId;
        this.server = server;
    }

    /**
     * Activity、clientId、server 缺一不可。
     */
    public void check() throws Exception {
        // Checks run in this order and stop at the first failure, so a null activity plus an empty
        // server reports only the activity. appId is never checked, so 0 passes.
        if (act == null) {
            throw new IllegalArgumentException("InitParam: activity is null");
        }
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("InitParam: clientId is empty");
        }
        if (TextUtils.isEmpty(server)) {
            throw new IllegalArgumentException("InitParam: server is empty");
        }
    }

    public Activity getAct() {
        return act;
    }

    public int getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServer() {
        return server;
    }
}
