/*
 * Phone and SMS code login screen backed by LoginPresenter. The intent carries either a local
 * account to prefill or a flag that hides the password-login entry, and the presenter reads the
 * intent in initViews. Clicks, text changes, back presses, state saving and teardown are forwarded
 * to the presenter, while the screen runs the code countdown.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.alritra.gamesdk.login.activity.presenter.LoginPresenter;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;

/**
 * 手机号 + 短信验证码登录（没有账号时服务器自动注册），可转到密码登录。
 */
public class AlriTraLoginAct extends AlriTraBaseAct {

    private LoginPresenter presenter;
    private EditText phone;
    private EditText code;
    private View pwdLogin;

    /**
     * @param data 本地账号，可为 null；有时预填它的手机号，返回键只关闭本界面
     */
    public static void start(Context context, LocalLoginDataWrapper data) {
        Bundle extras = new Bundle();
        if (data != null) {
            // The extra is left out when data is null, so getSerializableExtra later returns null.
            extras.putSerializable("local_login_data", data);
        }
        start(context, AlriTraLoginAct.class, extras);
    }

    public static void start(Context context, boolean hidePwdLogin) {
        Bundle extras = new Bundle();
        // Only this overload sets hide_pwd_login; the other leaves it absent.
        extras.putBoolean("hide_pwd_login", hidePwdLogin);
        start(context, AlriTraLoginAct.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_phone");
        phone = view("sdk_phone");
        code = view("sdk_code");
        pwdLogin = clickable("sdk_pwd_login");
        clickable("sdk_submit");
        setCodeButton("sdk_get_code");
        presenter = new LoginPresenter(this);
        phone.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAccountTextChanged(s);
            }
        });
        presenter.initViews(getIntent());
        LocalLoginDataWrapper data = (LocalLoginDataWrapper) getIntent().getSerializableExtra("local_login_data");
        if (data != null) {
            // The watcher is registered before this, so prefilling the phone also runs
            // onAccountTextChanged.
            phone.setText(data.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_get_code")) {
            // As on the bind screen, the countdown starts once validation passes and the request
            // is made, whatever the server replies.
            if (presenter.validateAcc(true)) {
                presenter.requestVerifyCode();
                countDown();
            }
        } else if (is(v, "sdk_submit")) {
            // Only the trimmed code is passed here; the phone is not passed with it.
            presenter.onLoginClick(code.getText().toString().trim());
        } else if (is(v, "sdk_pwd_login")) {
            presenter.onPwdLoginClick();
        }
    }

    public void showAccountNomalStyle() {
        phone.setActivated(false);
    }

    public void showAccountErrorStyle() {
        phone.setActivated(true);
    }

    /**
     * 显示"密码登录"入口。
     */
    public void showPwdLogin() {
        pwdLogin.setVisibility(View.VISIBLE);
    }

    /**
     * 不显示"密码登录"入口，只用验证码登录。
     */
    public void hidePwdLogin() {
        pwdLogin.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onDataSaved(outState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is freed before super.onDestroy cancels the timer and removes the screen
        // from ActivityStack.
        presenter.free();
        super.onDestroy();
    }
}
