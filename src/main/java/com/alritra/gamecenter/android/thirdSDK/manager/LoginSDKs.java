/*
 * Eager singleton registry that maps login type names to channel login handlers, looked up by
 * sdkName.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

/**
 * 登录SDK，按登录方式注册，如 "mi"。
 */
public class LoginSDKs extends NamedSDKs<SDKLogin> {
    private static final LoginSDKs ins = new LoginSDKs();

    public static LoginSDKs get() {
        return ins;
    }
}
