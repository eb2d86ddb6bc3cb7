/*
 * Password login screen. login collects the trimmed account and the raw password, marks invalid
 * fields, stops with a toast on the first error and otherwise calls loginNormal. A result with
 * code 0 passes its token to LoginManager.loginByToken; any other code shows its info, and errors
 * that neither the network nor the captcha handler takes show their message. The screen also links
 * to password reset and to SMS login.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import rx.Subscriber;

/**
 * 账号（手机号或账号ID）+ 密码登录：checkPassword 取 token，再用 token 登录。
 */
public class AlriTraPwdLoginAct extends AlriTraBaseAct {

    private LocalLoginDataWrapper data;
    private EditText account;
    private EditText pwd;

    /**
     * @param data 本地账号，可为 null；有时预填它的手机号（没有时填账号ID）
     */
    public static void start(Context context, LocalLoginDataWrapper data) {
        Bundle extras = new Bundle();
        if (data != null) {
            extras.putSerializable("local_login_data", data);
        }
        start(context, AlriTraPwdLoginAct.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_pwd");
        account = view("sdk_account");
        pwd = view("sdk_pwd");
        clickable("sdk_submit");
        clickable("sdk_forget_pwd");
        clickable("sdk_sms_login");
        // data stays null when the screen was opened without an account; it is passed on unchanged
        // to SMS login and to loginNormal.
        data = (LocalLoginDataWrapper) getIntent().getSerializableExtra("local_login_data");
        if (data != null) {
            account.setText(TextUtils.isEmpty(data.getPhone()) ? data.getId() : data.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_submit")) {
            login();
        } else if (is(v, "sdk_forget_pwd")) {
            AlriTraResetPwdAct.start(this);
        } else if (is(v, "sdk_sms_login")) {
            AlriTraLoginAct.start(this, data);
            // The SMS screen opens with the same account, and this one closes so that back does
            // not return to it.
            finish();
        }
    }

    private void login() {
        ViewEventData.LoginClick click = new ViewEventData.LoginClick();
        click.account = account.getText().toString().trim();
        // The password is not trimmed, so spaces count in validation and are sent as typed.
        click.password = pwd.getText().toString();
        click.localLoginData = data;
        // Both fields are styled before the checks, so an empty account and a bad password are
        // marked together even though only the first toast appears.
        account.setActivated(TextUtils.isEmpty(click.account));
        pwd.setActivated(!SDKValid.validatePwd(click.password));
        if (TextUtils.isEmpty(click.account)) {
            SDKToast.Toast(getString("sdk_input_error_00"));
            return;
        }
        if (!SDKValid.validatePwd(click.password)) {
            SDKToast.Toast(getString("sdk_input_error_01"));
            return;
        }
        LoginNetMsgCenter.getInstance().loginNormal(this, click).subscribe(new Subscriber<TokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getLocalizedMessage(), e);
                // A toast appears only if neither the network handler nor the captcha handler
                // takes the error.
                if (!SDKWrapper.getInstance().handledNetworkError(e)
                        && !SDKWrapper.getInstance().handledCaptchaError(e)) {
                    SDKToast.Toast(e.getMessage());
                }
            }

            @Override
            public void onNext(TokenResult result) {
                // Any nonzero code is shown as a toast and the token is ignored; only code 0 goes
                // on to token login.
                if (result.getCode() != 0) {
                    SDKToast.Toast(result.getInfo());
                } else {
                    LoginManager.getInstance().loginByToken(AlriTraPwdLoginAct.this, result.token);
                }
            }
        });
    }
}
