package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

/** 渠道退出，退出回调的 code 以 ask_sdk_exit_ornot_ret 回给游戏（0 已退出，-1 取消，1 由游戏自己处理）。 */
public class RunSDKExit extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // The null result drops the "result" key, so the game sees only cmd and code.
        SDKAPI.getIns().exit(code -> reply(NativeOut.nativeOutProtocol.ask_sdk_exit_ornot_ret, code, null));
    }
}
