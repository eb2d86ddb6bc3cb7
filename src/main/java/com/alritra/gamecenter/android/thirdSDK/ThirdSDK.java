/*
 * Minimal channel contract: report whether a user is signed in, and start a login that reports to
 * a callback.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * 按名字直接登录的渠道（SNSWrapper.Login(sdkName)），由 ThirdSDKConfig.getThirdSDKByName 取得。
 */
public interface ThirdSDK {
    boolean isLogin();

    void login(SDKCallBack.Login listener);
}
