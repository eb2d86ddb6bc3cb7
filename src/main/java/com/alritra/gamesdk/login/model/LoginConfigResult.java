/*
 * Reads the login-options reply into a LoginConfig, field by field from result.config. The opt
 * getters let missing keys fall back to false or "".
 */
package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.model.response.ResultBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * getLoginType 回包：result.config = {account, local, lotteries, forceLogin, tips, sdks:[{name, label, force}]}。
 */
public class LoginConfigResult extends ResultBase<LoginConfigResult> {
    public LoginConfig loginConfig;

    @Override
    protected void parseResult(JSONObject result) {
        JSONObject json = result.optJSONObject("config");
        // With no config object, loginConfig stays null and callers must check it before use.
        if (json == null) {
            return;
        }
        LoginConfig config = new LoginConfig();
        config.account = json.optBoolean("account");
        config.local = json.optBoolean("local");
        config.lotteries = json.optBoolean("lotteries");
        // optString yields "" when the key is absent, which means no forced login method.
        config.forceLogin = json.optString("forceLogin");
        config.tips = json.optString("tips");
        // Once config exists, sdks is a list, empty when the array is missing.
        config.sdks = new ArrayList<>();
        JSONArray sdks = json.optJSONArray("sdks");
        // Entries keep the server's order; for example [{name:"a",force:true}] gives one SdkInfo
        // with label "" and force true.
        for (int i = 0; sdks != null && i < sdks.length(); i++) {
            JSONObject sdk = sdks.optJSONObject(i);
            LoginConfig.SdkInfo info = new LoginConfig.SdkInfo();
            info.name = sdk.optString("name");
            info.label = sdk.optString("label");
            info.force = sdk.optBoolean("force");
            config.sdks.add(info);
        }
        loginConfig = config;
    }
}
