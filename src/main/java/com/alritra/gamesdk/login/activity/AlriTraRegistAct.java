/*
 * Registers a phone number with an SMS code. The activity binds the layout views and forwards
 * phone edits, code requests and submits to RegistPresenter. The presenter calls back the public
 * setters here to show the title, the submit text and the phone field's error state. The presenter
 * is created in onCreate and freed in onDestroy.
 */
package com.alritra.gamesdk.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.gamesdk.login.activity.presenter.RegistPresenter;

/**
 * 手机号注册：短信验证码通过后注册并登录。
 */
public class AlriTraRegistAct extends AlriTraBaseAct {

    private RegistPresenter presenter;
    private TextView title;
    private EditText phone;
    private EditText code;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_regist");
        title = view("sdk_title");
        phone = view("sdk_phone");
        code = view("sdk_code");
        submit = clickable("sdk_submit");
        setCodeButton("sdk_get_code");
        presenter = new RegistPresenter(this);
        // This watcher is attached before presenter.initViews(), so any phone text set during
        // initialization also reaches onAccountTextChanged.
        phone.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAccountTextChanged(s);
            }
        });
        presenter.initViews();
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_get_code")) {
            // The code request is sent only when the phone number passes validation, and countDown
            // starts right after without waiting for the reply.
            if (presenter.validateAcc(true)) {
                presenter.onGetSmsCodeClick();
                countDown();
            }
        } else if (is(v, "sdk_submit")) {
            presenter.onSubmitClick(code.getText().toString().trim());
        }
    }

    public void setDefaultState() {
        phone.setActivated(false);
        resetCodeBtn();
    }

    public void initTitle() {
        title.setText(getString("sdk_title_regist"));
    }

    public void setSubmitText(String text) {
        submit.setText(text);
    }

    public void setAccountDefault() {
        phone.setActivated(false);
    }

    /**
     * An activated phone field is the error look, and setAccountDefault and setDefaultState turn
     * it off again.
     */
    public void setAccountError() {
        phone.setActivated(true);
    }

    @Override
    protected void onDestroy() {
        presenter.free();
        super.onDestroy();
    }
}
