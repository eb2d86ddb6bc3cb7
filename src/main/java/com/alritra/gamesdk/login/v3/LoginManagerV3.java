/*
 * Entry point for the account login flow, with one instance created on the first getInstance call.
 */
package com.alritra.gamesdk.login.v3;

import com.alritra.gamesdk.login.LoginManager;

/**
 * 通游账号登录（V3）：没有可用的本地账号时（读不到或为空），打开手机号登录界面。
 */
public class LoginManagerV3 {

    private static LoginManagerV3 instance;

    public static LoginManagerV3 getInstance() {
        if (instance == null) {
            instance = new LoginManagerV3();
        }
        return instance;
    }

    public void tyAccount() {
        // Null passes no saved account to the mobile login screen.
        LoginManager.getInstance().showMobileLogin(null);
    }
}
