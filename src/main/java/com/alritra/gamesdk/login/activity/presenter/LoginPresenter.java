/*
 * Runs the SMS-code login screen and decides whether password login is offered. initViews takes a
 * serialized LocalLoginDataWrapper and a hide-password flag from the intent extras, then shows or
 * hides the password option according to the SDK's login config. The phone and code collect in
 * loginData; requestVerifyCode always asks for a "register" code, and onLoginClick checks the
 * phone and code with the server and logs in with the returned token. Back press either goes to
 * the activity when a stored record exists or reports a cancelled login, and free() drops the
 * activity reference.
 */
package com.alritra.gamesdk.login.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.activity.AlriTraLoginAct;
import com.alritra.gamesdk.login.activity.AlriTraPwdLoginAct;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.VerifyCodeModel;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import org.json.JSONObject;

import rx.Subscriber;

public class LoginPresenter {


    private AlriTraLoginAct activity;
    private static final String LOCAL_LOGIN_DATA = "local_login_data";
    private static final String HIDE_PWD_LOGIN = "hide_pwd_login";
    /**
     * Shared request state for the phone, SMS code and code type, sent whole with each network
     * call.
     */
    private ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();
    /**
     * Stored login record taken from the intent, or null. Its presence decides how back is
     * handled, and it is forwarded as-is to the password login screen.
     */
    private LocalLoginDataWrapper data = null;
    /**
     * Stays false unless the intent carries the flag.
     */
    private boolean hidePwd = false;

    public LoginPresenter(AlriTraLoginAct activity) {
        this.activity = activity;
    }

    public void onDataSaved(Bundle outState) {
        // The record and hidePwd are written only together, so with no record a hidePwd of true is
        // not saved. The phone is saved under "phone" only when it is non-empty.
        if (data != null) {
            outState.putSerializable(LOCAL_LOGIN_DATA, data);
            outState.putBoolean(HIDE_PWD_LOGIN, hidePwd);
        }
        if (!TextUtils.isEmpty(loginData.account)) {
            outState.putString("phone", loginData.account);
        }
    }

    public void onAccountTextChanged(Editable s) {
        // Trimmed input is stored, then the field is restyled without a toast.
        loginData.account = s.toString().trim();
        validateAcc(false);
    }

    /**
     * Returns SDKValid.validatePho on the current account. Only onLoginClick passes true to add
     * the error toast.
     */
    public boolean validateAcc(boolean showInfo) {
        boolean validAccResult = SDKValid.validatePho(loginData.account);
        if (validAccResult) {
            activity.showAccountNomalStyle();
        } else {
            activity.showAccountErrorStyle();
            if (showInfo) {
                SDKToast.Toast(activity.getString("sdk_input_error_00"));
            }
        }
        return validAccResult;

    }

    public void onLoginClick(String smsCode) {
        // The code is set before validation so that validateSMSCode sends it. An invalid phone
        // stops after its toast, and an empty code shows a prompt instead of calling the server.
        loginData.smsCode = smsCode;
        if (validateAcc(true)) {
            if (!TextUtils.isEmpty(loginData.smsCode)) {
                validateSMSCode();
            } else {
                SDKToast.Toast("请输入验证码");
            }
        }


    }

    public void initViews(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey(LOCAL_LOGIN_DATA)) {
                    // The cast expects the extra to hold a LocalLoginDataWrapper; any other
                    // serializable type would throw ClassCastException here.
                    data = (LocalLoginDataWrapper) extras.getSerializable(LOCAL_LOGIN_DATA);
                }
                if (extras.containsKey(HIDE_PWD_LOGIN)) {
                    hidePwd = extras.getBoolean(HIDE_PWD_LOGIN);
                }
            }
        }
        LoginConfig config = SDKWrapper.getInstance().getLoginConfig();
        // With no login config, or one with account off, password login is never offered.
        // Otherwise it is offered unless hidePwd was passed as true.
        if (config == null || (!config.account)) {
            activity.hidePwdLogin();
        } else {
            if (!hidePwd) {
                activity.showPwdLogin();
            } else {
                activity.hidePwdLogin();
            }
        }

    }

    public void onPwdLoginClick() {
        // Passes the stored record, which may be null, on to the password login activity.
        AlriTraPwdLoginAct.start(activity, data);
    }

    public void requestVerifyCode() {
        // The type is reset to "register" before every request, so this screen never sends any
        // other code type.
        loginData.typeVerifyCode = "register";
        LoginNetMsgCenter.getInstance().requestVerifyCode(activity, loginData)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are offered to the network handler and then the captcha handler.
                        // The raw message is toasted only if both decline, and the code button is
                        // reset in every case.
                        SDKLog.e(e.getLocalizedMessage(), e);
                        if (!SDKWrapper.getInstance().handledNetworkError(e)) {
                            if (!SDKWrapper.getInstance().handledCaptchaError(e)) {
                                SDKToast.Toast(e.getMessage());
                            }
                        }
                        activity.resetCodeBtn();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        VerifyCodeModel model = new Gson().fromJson(jsonObject.toString(),
                                VerifyCodeModel.class);
                        onGetCode(model);
                    }
                });
    }

    public void onGetCode(VerifyCodeModel model) {
        if (model == null) {
            return;
        }
        // Code 0 toasts the server info only when the returned mobile matches the current input;
        // for example, after the user has retyped the number, no toast is shown. Any other code
        // resets the button and shows the message.
        if (model.getResult().getCode() == 0) {
            String phoneNumber = model.getResult().getMobile();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(loginData.account)) {
                SDKToast.Toast(model.getResult().getInfo());
            }
        } else {
            activity.resetCodeBtn();
            SDKToast.Toast(model.getResult().getInfo());
        }
    }


    public void validateSMSCode() {
        LoginNetMsgCenter.getInstance().checkSmsVerifyCode(activity, loginData)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getLocalizedMessage(), e);
                        if (!SDKWrapper.getInstance().handledNetworkError(e)) {
                            SDKToast.Toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("JSON====>" + jsonObject.toString());
                        TokenResult tokenResult = new TokenResult().parse(jsonObject.toString());
                        // A non-zero code gives a long toast. Code 0 with a non-empty token
                        // publishes REGISTER_SUCCESS_DATA with the raw response first and then
                        // logs in by token. Code 0 with an empty token has no effect.
                        if (tokenResult.getCode() != 0) {
                            SDKToast.Toast(tokenResult.getInfo(), Toast.LENGTH_LONG);
                        } else {
                            String access_token = tokenResult.token;
                            if (!TextUtils.isEmpty(access_token)) {
                                EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                                LoginManager.getInstance().loginByToken(activity, access_token);
                            }

                        }
                    }
                });
    }

    public void onBackPressed() {
        // With a stored record, the back press is handed to the activity. Without one,
        // LoginManager is told the login failed with a cancellation message.
        if (data != null) {
            activity.holdBackPressedEvent();
        } else {
            LoginManager.getInstance().loginFailed("登录取消");
        }
    }

    /**
     * Every UI-facing method here dereferences activity, so this should be the last call made on
     * the presenter.
     */
    public void free() {
        activity = null;
    }
}
