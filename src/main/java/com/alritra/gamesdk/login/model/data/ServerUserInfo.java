package com.alritra.gamesdk.login.model.data;

/**
 * 服务器返回的用户列表项（unbindMobile 回包 result.userList[]），Gson 解析。
 */
public class ServerUserInfo {
    /**
     * Gson fills these by name. A key missing from the reply leaves the field null.
     */
    public String userId;
    public String mobile;
}
