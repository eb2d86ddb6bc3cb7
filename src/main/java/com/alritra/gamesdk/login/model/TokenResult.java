/*
 * Reads the one token a reply hands back.
 */
package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.model.response.ResultBase;

import org.json.JSONObject;

/**
 * 取 token 的回包（createGuest、checkSmsVerifyCode、checkPassword、bindByTyID）：result.token。
 */
public class TokenResult extends ResultBase<TokenResult> {
    public String token;

    @Override
    protected void parseResult(JSONObject result) {
        // "" when the reply carries no token, so test for emptiness rather than null.
        token = result.optString("token");
    }
}
