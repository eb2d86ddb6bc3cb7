/*
 * A one-shot sns hook. On a channel login it does not log in to the server; it packs the channel
 * identity and login map into a SnsInfo for the game. On failure it sends an empty SnsInfo with
 * the failure code. Both paths go through finish, which unhooks this object before calling back.
 */
package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.login.model.SnsInfo;

import java.util.HashMap;

/**
 * SDKAPI.getSnsInfo 设置的 sns 钩子：渠道登录拿到的渠道账号不去服务端登录，而是做成 SnsInfo 交给游戏。
 * 只用一次：回调后清掉钩子，之后的登录照常进行。
 */
public class GetSnsInfoImp implements SDKCallBacks.SnsCallbackHook {
    private final String sdkName;
    private final SDKCallBack<SnsInfo> callback;

    public GetSnsInfoImp(String sdkName, SDKCallBack<SnsInfo> callback) {
        this.sdkName = sdkName;
        this.callback = callback;
    }

    @Override
    public void snsLogin(String sns, String openid, HashMap<String, String> loginMaps, Bundle extras, SDKCallBack.Sns cb) {
        SnsInfo info = new SnsInfo();
        info.type = sdkName;
        info.indentity = sns;
        // The map is copied, so adding sdkName and snsToken leaves the caller's map untouched. A
        // null map gives a map that holds only those two keys.
        info.ids = loginMaps == null ? new HashMap<String, String>() : new HashMap<>(loginMaps);
        info.ids.put("sdkName", sdkName);
        info.ids.put("snsToken", openid);
        info.extras = extras == null ? new Bundle() : extras;
        finish(SDKCallBack.CODE_SUCCESS, info, "");
    }

    @Override
    public void getSnsInfoFailed(int code, String msg) {
        SnsInfo info = new SnsInfo();
        info.type = sdkName;
        info.ids = new HashMap<>();
        info.extras = new Bundle();
        finish(code, info, msg);
    }

    private void finish(int code, SnsInfo info, String msg) {
        // The hook is cleared only if it is still this object, so a newer hook set in the meantime
        // stays in place.
        if (SDKCallBacks.getIns().getSnsCallbackHook() == this) {
            SDKCallBacks.getIns().setSnsCallbackHook(null);
        }
        callback.call(code, info, msg);
    }
}
