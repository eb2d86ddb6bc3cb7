/*
 * Carries a channel identity from the lookup to the login, check and bind calls.
 */
package com.alritra.gamesdk.login.model;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 渠道身份：getSnsInfo 取得，再交给 loginBySnsInfo / checkSnsInfo / bindBySnsId。
 */
public class SnsInfo {
    /** 渠道身份标识（如 xiaomi:uid） */
    public String indentity;
    /** 渠道名 */
    public String type;
    /** 随请求发出的参数（sdkName、snsToken、sdk_login_track_id ...） */
    public HashMap<String, String> ids;
    public Bundle extras;

    @Override
    public String toString() {
        return "SnsInfo{type=" + type + ", indentity=" + indentity + ", ids=" + ids + ", extras=" + extras + "}";
    }
}
