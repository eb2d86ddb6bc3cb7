package com.alritra.libs.game.SNS;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.log.Log;
import com.alritra.main.AppContext;

/**
 * 启动账号/支付SDK：以注册的 GameActivity 调用 SDKAPI.init(Activity, appId)。
 * GameActivity.onCreate 用 ("default", 1) 调用，游戏也可经 initSdk 命令调用。
 */
public class InitSdk {
    private static final String TAG = "InitSdk";

    public static void initSdk(String sdkName, int appId) {
        // sdkName is only logged; only appId reaches the SDK.
        Log.d(TAG, "initSdk sdk=" + sdkName + " appId=" + appId);
        // Uses the game activity registered with AppContext.
        SDKAPI.getIns().init(AppContext.getIns().getGameActivity(), appId);
    }
}
