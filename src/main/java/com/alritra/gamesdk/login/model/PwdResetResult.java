package com.alritra.gamesdk.login.model;

/**
 * 修改密码的回包（Gson 解析）：{"result":{"code","info"}}；只有 {"error":{...}} 时取 error。
 * 读法同发短信验证码的回包。
 */
public class PwdResetResult extends VerifyCodeModel {
}
