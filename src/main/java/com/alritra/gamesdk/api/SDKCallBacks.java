/*
 * Process-wide holder of three replaceable slots. The internal login flow reports to
 * loginDispatcher, obtained through getLoginListener. The dispatcher forwards to loginCallback,
 * which converts the code with LoginManager.getLoginCallbackCode and calls whatever game listener
 * is set at that moment.
 */
package com.alritra.gamesdk.api;

import android.os.Bundle;

import com.alritra.gamesdk.login.LoginManager;

import java.util.HashMap;

/**
 * 全局回调：游戏的登录监听、支付回调，以及 getSnsInfo 期间的 sns 钩子。
 * 每个只保存一个，后设置的替换先设置的。
 */
public class SDKCallBacks {
    private static SDKCallBacks ins;

    /**
     * 设置后，渠道登录拿到的渠道账号和登录失败都交给钩子，不再走服务端登录和登录监听（SDKSnsLogin、LoginManager）。
     */
    public interface SnsCallbackHook {
        void snsLogin(String sns, String openid, HashMap<String, String> loginMaps, Bundle extras, SDKCallBack.Sns cb);

        void getSnsInfoFailed(int code, String msg);
    }

    /**
     * The game-facing slot. AlriTra swaps its binding listener in and out of it during guest
     * upgrade.
     */
    private SDKCallBack.Login loginListener;
    private SDKCallBack.Pay payCallBack;
    private SnsCallbackHook snsCallbackHook;

    /**
     * 接收 LoginManager 内部的登录码（1 成功、2 失败、3 被顶号、4 注销…），转成对外的码交给游戏的登录监听。
     */
    private final SDKCallBack.Login loginDispatcher = new SDKCallBack.Login() {
        @Override
        public void callback(int code, String msg) {
            loginCallback(code, msg);
        }
    };

    public static synchronized SDKCallBacks getIns() {
        if (ins == null) {
            ins = new SDKCallBacks();
        }
        return ins;
    }

    public void addLoginListener(SDKCallBack.Login listener) {
        loginListener = listener;
    }

    /**
     * @return 用 addLoginListener 设置的监听（收对外的登录码）
     */
    public SDKCallBack.Login getGameLoginListener() {
        return loginListener;
    }

    public SDKCallBack.Login getLoginListener() {
        return loginDispatcher;
    }

    /**
     * @param code LoginManager 内部的登录码
     */
    public void loginCallback(int code, String msg) {
        // The field is read once, so the null check and the call use the same listener even if it
        // is replaced in between. With no listener the event is dropped.
        SDKCallBack.Login listener = loginListener;
        if (listener != null) {
            listener.callback(LoginManager.getInstance().getLoginCallbackCode(code), msg);
        }
    }

    public void setPayCallback(SDKCallBack.Pay pay) {
        payCallBack = pay;
    }

    public SDKCallBack.Pay getPayCallBack() {
        return payCallBack;
    }

    public SDKCallBack.UserAction getUserAction() {
        return null;
    }

    public void setSnsCallbackHook(SnsCallbackHook hook) {
        snsCallbackHook = hook;
    }

    public SnsCallbackHook getSnsCallbackHook() {
        return snsCallbackHook;
    }
}
