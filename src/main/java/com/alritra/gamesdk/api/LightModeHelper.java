/*
 * Builds the login data a game needs to draw its own login screen, as strings. The config comes
 * from LoginManager.configLoginWay, falls back to the packaged local config, and is re-serialised
 * through Gson into a server-style envelope. The account list and the per-uid queries read
 * LocalDataManager's local list; find does a linear scan of it by id.
 */
package com.alritra.gamesdk.api;

import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginConfigResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.util.SDKLog;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 轻量模式（游戏自己做登录界面）需要的登录数据：登录方式配置、上次登录方式、本地账号。
 */
public class LightModeHelper {
    private static final LightModeHelper ins = new LightModeHelper();

    public static LightModeHelper getInstance() {
        return ins;
    }

    /**
     * 服务端的登录方式配置（失败码时用本地打包配置，同 LoginManager.login）：
     * cb(0, {"result":{"code":0,"config":{...}}})，请求出错时 cb(1, 错误信息)。
     */
    public void getLoginConfig(final SDKCallBack.Base1 cb) {
        LoginManager.getInstance().configLoginWay(SDKWrapper.getInstance().getContext())
                .subscribe(new Subscriber<LoginConfigResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.toString(), e);
                        cb.callback(1, e.toString());
                    }

                    @Override
                    public void onNext(LoginConfigResult result) {
                        // The local config is used when the result is null, its code is not 0, or
                        // it carries no config. For example, a reply with code 3 still reaches the
                        // caller as code 0 with the local config.
                        LoginConfig config = result != null && result.getCode() == 0 && result.loginConfig != null
                                ? result.loginConfig : LoginManager.getInstance().getLocalConfig();
                        try {
                            JSONObject data = new JSONObject();
                            data.put("code", 0);
                            // The Gson string is parsed back into a JSONObject, so the config
                            // nests as an object and not as a quoted string.
                            data.put("config", new JSONObject(new Gson().toJson(config)));
                            cb.callback(0, new JSONObject().put("result", data).toString());
                        } catch (JSONException e) {
                            cb.callback(1, e.toString());
                        }
                    }
                });
    }

    public String getLastLoginType() {
        return LoginManager.getInstance().getLastLoginType();
    }

    /**
     * 登录方式的显示名（登录配置中的 label），没有时为登录方式本身。
     */
    public String getTypeName(String type) {
        String label = ThirdSDKManager.getIns().getSDKLabel(type);
        // A null or empty label falls back to the type itself. A non-empty type therefore never
        // yields an empty name.
        return TextUtils.isEmpty(label) ? type : label;
    }

    /**
     * 本地账号，最近登录的在前：[{"id":..,"name":..}]，没有时 "[]"。
     */
    public String getLoginData() {
        JSONArray array = new JSONArray();
        try {
            for (LocalLoginDataWrapper data : LocalDataManager.getIns().getLocalList()) {
                // Only id and name are exposed; token, password and phone stay out of the result.
                // Order follows getLocalList.
                array.put(new JSONObject().put("id", data.getId()).put("name", data.getName()));
            }
        } catch (JSONException e) {
            SDKLog.e(e.toString(), e);
        }
        return array.toString();
    }

    /**
     * 本地账号的来源：绑定了手机为 "tyAccount"，否则为游客 "tyGuest"；不是本地账号时为 ""。
     */
    public String getTyUidSource(String uid) {
        LocalLoginDataWrapper data = find(uid);
        if (data == null) {
            return "";
        }
        // An empty or missing phone means the account is reported as a guest.
        return TextUtils.isEmpty(data.getPhone()) ? "tyGuest" : "tyAccount";
    }

    /**
     * 本地账号能直接登录（有 token 或密码）时默认显示。
     */
    public boolean getTyUidDefaultVisibility(String uid) {
        LocalLoginDataWrapper data = find(uid);
        // Either a token or a password is enough. An unknown or empty uid gives false.
        return data != null && (!TextUtils.isEmpty(data.getToken()) || !TextUtils.isEmpty(data.getPwd()));
    }

    private LocalLoginDataWrapper find(String uid) {
        // A null or empty uid never matches, even an account stored with an empty id.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (LocalLoginDataWrapper data : LocalDataManager.getIns().getLocalList()) {
            // If ids repeat, the first match in list order is returned.
            if (uid.equals(data.getId())) {
                return data;
            }
        }
        return null;
    }
}
