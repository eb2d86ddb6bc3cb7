/*
 * Screen for binding a phone number, driven by BindMobilePresenter. onCreate looks up the views
 * and then hands control to the presenter. The screen exposes public setters for the title, the
 * tip, the submit text and field styling. Text input, clicks, back presses and state saving are
 * forwarded to the presenter, while the screen itself runs the code countdown.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.login.activity.presenter.BindMobilePresenter;

/**
 * 绑定手机号：给本地账号（userId）绑手机；没有本地账号时按手机号注册登录。
 */
public class AlriTraBindMobAct extends AlriTraBaseAct {

    private BindMobilePresenter presenter;
    private TextView title;
    private TextView tip;
    private EditText phone;
    private EditText code;
    private TextView submit;

    /**
     * @param isLogin 已登录时为 true：可以返回（不绑定）
     * @param userId  要绑定的账号，可为 null
     */
    public static void start(Context context, boolean isLogin, String userId) {
        Bundle extras = new Bundle();
        extras.putBoolean("can_finish", isLogin);
        extras.putString("KEY_BIND_ID", userId);
        start(context, AlriTraBindMobAct.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_bind");
        title = view("sdk_title");
        tip = view("sdk_tip");
        phone = view("sdk_phone");
        code = view("sdk_code");
        submit = view("sdk_submit");
        // The view fields are assigned before the presenter is built, so they are already set when
        // initViews runs.
        presenter = new BindMobilePresenter(this);
        presenter.initViews();
    }

    public void initTitle(boolean canFinish) {
        // Uses sdk_title_bind when the screen may be closed and sdk_title_bind_first otherwise.
        title.setText(getString(canFinish ? "sdk_title_bind" : "sdk_title_bind_first"));
    }

    public void showBind() {
        // The bind form becomes visible only when this is called.
        view("sdk_bind_form").setVisibility(View.VISIBLE);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }

    /**
     * Unlike setTipText, this also makes the tip visible.
     */
    public void showTipText(String text) {
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }

    public void setSubmitText(String text) {
        submit.setText(text);
    }

    /**
     * Submit and the code button respond only after this has been called.
     */
    public void setListeners() {
        submit.setOnClickListener(this);
        setCodeButton("sdk_get_code");
        phone.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAccountTextChanged(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_get_code")) {
            // A code is requested only when validateAcc(true) passes, and the countdown starts as
            // soon as the request is made, whatever the reply.
            if (presenter.validateAcc(true)) {
                presenter.onSmsCodeClick();
                countDown();
            }
        } else if (is(v, "sdk_submit")) {
            // The code is trimmed before it is submitted.
            presenter.onSubmitClick(code.getText().toString().trim());
        }
    }

    public void setAccountDefault() {
        phone.setActivated(false);
    }

    public void setAccountError() {
        // The activated state marks the phone field as wrong; setAccountDefault clears it again.
        phone.setActivated(true);
    }

    /**
     * 只有 canFinish 时 presenter 才放行返回键。
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPress();
    }

    /**
     * 关闭本界面；游戏的升级/绑定（AlriTra.alritraAccount）等着结果时，它得到取消。
     */
    @Override
    public void holdBackPressedEvent() {
        super.holdBackPressedEvent();
        AlriTra.bindBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onDataSave(outState);
    }
}
