package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 渠道登录：THIRD_LOGIN / THIRD_SWITCH_ACCOUNT 按 sdkName 找到 LoginSDKs 中注册的实例。
 */
public interface SDKLogin extends SDKBase {
    void login(LoginEventData.Login loginData);

    /**
     * Called only when an SDK is registered under data.sdkName.
     */
    void switchLogin(LoginEventData.Login loginData);
}
