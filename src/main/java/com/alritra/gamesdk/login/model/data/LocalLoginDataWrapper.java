/*
 * Serializable plain copy of a saved account, filled from a Realm record by read().
 */
package com.alritra.gamesdk.login.model.data;

import com.alritra.gamesdk.login.model.LocalLoginData;

import java.io.Serializable;

/**
 * LocalLoginData 的普通副本：可跨线程、可放进 Intent/Bundle。
 */
public class LocalLoginDataWrapper implements Serializable {
    private String id;
    private String name;
    private String token;
    private String pwd;
    private String phone;
    private boolean oldData;

    /**
     * Copies every field except loginOrder. Later changes to the Realm object do not reach this
     * copy, and data must not be null.
     */
    public void read(LocalLoginData data) {
        id = data.getId();
        name = data.getName();
        token = data.getToken();
        pwd = data.getPwd();
        phone = data.getPhone();
        oldData = data.isOldData();
    }

    public String getId() {
        return id;
    }

    /**
     * setId and setPhone change only this copy, not the stored record.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isOldData() {
        return oldData;
    }
}
