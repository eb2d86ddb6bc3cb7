/*
 * Resets a password from a phone number, an SMS code and a new password. The fields feed
 * ResetPwdPresenter, which validates them and calls back the setters here. Those setters mark
 * fields as wrong, fix the account or reset the code button. start(context) opens the screen with
 * an empty Bundle, and the presenter lives from onCreate until onDestroy frees it.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.alritra.gamesdk.login.activity.presenter.ResetPwdPresenter;

/**
 * 重置密码：手机号 + 短信验证码 + 新密码，改好后用新密码登录。
 */
public class AlriTraResetPwdAct extends AlriTraBaseAct {

    private ResetPwdPresenter presenter;
    private EditText phone;
    private EditText pwd;
    private EditText code;

    public static void start(Context context) {
        start(context, AlriTraResetPwdAct.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_reset_pwd");
        phone = view("sdk_phone");
        pwd = view("sdk_pwd");
        code = view("sdk_code");
        clickable("sdk_submit");
        setCodeButton("sdk_get_code");
        presenter = new ResetPwdPresenter(this);
        // initViews runs before the watchers are attached, so if it fills the phone field, for
        // example through setStaticAccount, onAccountTextChange is not called for that text.
        presenter.initViews();
        phone.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAccountTextChange(s);
            }
        });
        pwd.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onPwdTextChange(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_get_code")) {
            // The code request and the countdown happen only when the phone validates; otherwise
            // nothing is sent.
            if (presenter.validateAcc(true)) {
                presenter.requestVerifyCode();
                countDown();
            }
        } else if (is(v, "sdk_submit")) {
            // Only the code is read and trimmed here; the phone and password reach the presenter
            // through their watchers.
            presenter.onSubmitClick(code.getText().toString().trim());
        }
    }

    public void setDefault() {
        phone.setActivated(false);
        pwd.setActivated(false);
    }

    /**
     * 账号已给定：显示且不可改。
     */
    public void setStaticAccount(String account) {
        phone.setText(account);
        // Disabled, the field keeps the given number and the user cannot edit it.
        phone.setEnabled(false);
    }

    public void setAccountDefault() {
        phone.setActivated(false);
    }

    public void setAccountError() {
        phone.setActivated(true);
    }

    public void setPwdDefault() {
        pwd.setActivated(false);
    }

    /**
     * Activated true marks the field as wrong, and setPwdDefault or setDefault clear it.
     */
    public void setPwdError() {
        pwd.setActivated(true);
    }

    /**
     * Public so the presenter can restore the code button through the base class's resetCodeBtn.
     */
    public void resetSmsCodeBtn() {
        resetCodeBtn();
    }

    @Override
    protected void onDestroy() {
        presenter.free();
        super.onDestroy();
    }
}
