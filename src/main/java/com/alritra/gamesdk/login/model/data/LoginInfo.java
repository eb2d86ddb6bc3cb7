/*
 * Fields of a successful login; LoginResult sets each to "" when absent, with appId falling back.
 */
package com.alritra.gamesdk.login.model.data;

/**
 * 登录成功的用户：登录回包 result 里的用户字段。
 */
public class LoginInfo {
    public String userId;
    public String userName;
    public String mobile;
    public String userPwd;
    public String token;
    public String appId;
    public String authorCode;
    public String snsId;
}
