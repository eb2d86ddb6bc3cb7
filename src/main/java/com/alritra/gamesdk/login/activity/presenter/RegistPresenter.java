/*
 * Runs the registration screen, where a phone number and an SMS code create an account and log it
 * in. initViews puts the activity in its default state and sets the title and the
 * register-and-login submit label. Text changes store the trimmed phone in loginData and restyle
 * the field. The code button requests a bind code when data holds an id other than "0", and a
 * register code otherwise. Submit validates the input and checks the code, and the token that
 * comes back is handed to LoginManager; free() clears the activity reference.
 */
package com.alritra.gamesdk.login.activity.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.activity.AlriTraRegistAct;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.VerifyCodeModel;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import org.json.JSONObject;

import rx.Subscriber;

public class RegistPresenter {


    private AlriTraRegistAct activity;
    /**
     * Shared request state for the phone, SMS code and code type; each network call sends it
     * whole.
     */
    private ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();
    /**
     * Login record for the bind path. It is checked for null and for an id of "0" before use.
     */
    private LocalLoginDataWrapper data = null;

    public RegistPresenter(AlriTraRegistAct activity) {
        this.activity = activity;
    }


    public void initViews() {
        activity.setDefaultState();
        activity.initTitle();
        // The submit label is looked up by resource name through the activity.
        activity.setSubmitText(activity.getString("sdk_regist_and_login"));
    }

    public void onAccountTextChanged(Editable s) {
        // Trimming keeps spaces out of validation and requests, and validateAcc(false) restyles
        // the field without a toast.
        loginData.account = s.toString().trim();
        validateAcc(false);
    }


    public void onGetSmsCodeClick() {
        // A record with a real id (not empty, not "0") records the typed phone on the record and
        // requests a bind code with its stored id and password. Otherwise the code type is set to
        // "register" before the plain code request.
        if(data!= null && !TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
            data.setPhone(loginData.account);
            requestBindTyIDCode(loginData.account,
                    this.data.getId(),
                    this.data.getPwd());
        } else {
            loginData.typeVerifyCode = "register";
            requestVerifyCode();
        }

    }

    public void requestBindTyIDCode(String phoneNumber,String id,String pwd) {
        LoginNetMsgCenter.getInstance().requestBindTyIDCode(activity, phoneNumber, id, pwd)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getLocalizedMessage(), e);
                        // Errors the network handler declines are shown as a toast. In
                        // BindMobilePresenter the same request only logs them.
                        if (!SDKWrapper.getInstance().handledNetworkError(e)) {
                            SDKToast.Toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(JSONObject jSONObject) {
                        SDKLog.i("JSON====>" + jSONObject.toString());
                        TokenResult tokenResult = new TokenResult().parse(jSONObject.toString());
                        // The server's info text is shown without checking the result code.
                        SDKToast.Toast(tokenResult.getInfo());
                    }
                });
    }

    public void requestVerifyCode() {
        LoginNetMsgCenter.getInstance().requestVerifyCode(activity,loginData)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through the network handler, then the captcha handler, then a
                        // raw toast. The code button is reset whatever happens.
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
                        // Gson maps the raw JSON onto VerifyCodeModel for onGetCode.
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
        // Code 0 shows the server's info only if the returned mobile equals the current input, so
        // a number edited after sending gets no toast. Any other code resets the button and shows
        // the message.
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

    public boolean validateAcc(boolean showInfo) {
        // The returned flag is the result of SDKValid.validatePho. Only submit passes true, which
        // adds the error toast for an invalid number.
        boolean validAccResult = SDKValid.validatePho(loginData.account);
        if (validAccResult) {
            activity.setAccountDefault();
        } else {
            activity.setAccountError();
            if (showInfo) {
                SDKToast.Toast(activity.getString("sdk_input_error_00"));
            }
        }
        return validAccResult;
    }

    public void validateSMSCode() {
        LoginNetMsgCenter.getInstance().checkSmsVerifyCode(activity,loginData)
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
                        // A non-zero code shows a long toast. Code 0 with a non-empty token
                        // publishes REGISTER_SUCCESS_DATA with the raw response, then starts the
                        // token login. An empty token does nothing.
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

    public void onSubmitClick(String smsCode) {
        // The code is stored first because validateSMSCode sends the whole loginData. An invalid
        // phone ends after its toast, and an empty code shows a prompt without calling the server.
        loginData.smsCode = smsCode;
        if (validateAcc(true)) {
            if (!TextUtils.isEmpty(loginData.smsCode)) {
                validateSMSCode();
            } else {
                SDKToast.Toast("请输入验证码");
            }
        }

    }

    public void free() {
        // Every method here that touches the UI dereferences activity, so this should come after
        // the screen's last use of the presenter.
        activity = null;
    }
}
