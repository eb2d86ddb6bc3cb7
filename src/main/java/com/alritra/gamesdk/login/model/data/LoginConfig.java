/*
 * Login options shown to the user; LoginConfigResult fills most fields but never single, which
 * stays false unless a caller sets it.
 */
package com.alritra.gamesdk.login.model.data;

import java.util.List;

/**
 * 登录方式配置：服务器 getLoginType 回包的 result.config，或本地打包配置（LoginManager.getLocalConfig）。
 */
public class LoginConfig {
    /** 是否允许单机（离线）进入，由调用方设置 */
    public boolean single;
    /** 是否开放账号（密码）登录 */
    public boolean account;
    public boolean lotteries;
    /** 是否显示本地已存账号 */
    public boolean local;
    /** 强制使用的登录方式，空为不强制 */
    public String forceLogin;
    public String tips;
    /**
     * One entry per login SDK the server lists; LoginConfigResult always sets it, never to null.
     */
    public List<SdkInfo> sdks;

    public static class SdkInfo {
        public String name;
        public String label;
        public boolean force;
    }
}
