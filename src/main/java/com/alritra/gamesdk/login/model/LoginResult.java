/*
 * Turns a login reply's result object into a LoginInfo plus the exitSDK value, and each missing
 * string field becomes "".
 */
package com.alritra.gamesdk.login.model;

import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.model.response.ResultBase;

import org.json.JSONObject;

/**
 * 登录回包（loginByToken、LoginBySnsId、bindBySnsId、processSnsId）。getJson() 是整个回包，原样交给游戏。
 */
public class LoginResult extends ResultBase<LoginResult> {
    public LoginInfo loginInfo;
    public String exitSDK;

    @Override
    protected void parseResult(JSONObject result) {
        LoginInfo info = new LoginInfo();
        info.userId = result.optString("userId");
        info.userName = result.optString("userName");
        info.mobile = result.optString("mobile");
        info.userPwd = result.optString("userPwd");
        info.token = result.optString("token");
        info.authorCode = result.optString("authorCode");
        info.snsId = result.optString("snsId");
        // 回包没有 appId 时沿用当前的，SDKWrapper.saveLoginInfo 会用它覆盖 appId
        info.appId = result.optString("appId");
        // isEmpty catches both a missing key and an empty value, so "appId":"" also takes the
        // current app id.
        if (TextUtils.isEmpty(info.appId)) {
            info.appId = SDKWrapper.getInstance().getAppId();
        }
        loginInfo = info;
        // "" when the reply has no exitSDK.
        exitSDK = result.optString("exitSDK");
    }
}
