/*
 * Holds what a login form collects; each screen fills only its own fields, for example the
 * password screen sets account, password and the local account.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;

import java.io.Serializable;

/**
 * 登录界面的表单数据。
 */
public class ViewEventData {

    public static class LoginClick implements Serializable {
        public String account;
        public String smsCode;
        public String password;
        public String typeVerifyCode;
        public LocalLoginDataWrapper localLoginData;
    }
}
