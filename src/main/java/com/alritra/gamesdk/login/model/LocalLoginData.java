/*
 * Realm record for one account saved on the device. It holds the account's name, token, password,
 * phone, old-data flag and the order in which accounts were used. LocalLoginDataWrapper copies it
 * for use outside Realm.
 */
package com.alritra.gamesdk.login.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 本地保存的一个账号（Realm 默认库）。
 */
public class LocalLoginData extends RealmObject {
    /**
     * Realm allows only one row per value of this primary key.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String token;
    private String pwd;
    private String phone;
    /** 旧版本留下的数据（只有 id、密码可用） */
    private boolean oldData;
    /** 登录先后：每次保存取最大值加一，大的是最近登录的 */
    private long loginOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * oldData has no setter, so code using this class cannot change it; the value comes from what
     * Realm stored.
     */
    public boolean isOldData() {
        return oldData;
    }

    public long getLoginOrder() {
        return loginOrder;
    }

    public void setLoginOrder(long loginOrder) {
        this.loginOrder = loginOrder;
    }
}
