/*
 * Drives a screen that ties a phone number to a login record stored in Realm, or falls back to
 * plain SMS registration when no usable record is given. initViews reads a can-finish flag and a
 * record id from the launching intent, loads the matching LocalLoginData row into a wrapper, and
 * sets up the title, bind view and tip text. Text changes and clicks build up one shared loginData
 * object that every network request sends. The SMS button asks for a bind code or a register code.
 * Submit checks the phone and code, turns the server's token into a login through LoginManager,
 * and onDataSave writes canFinish and bindId under the same keys initViews reads from the extras.
 */
package com.alritra.gamesdk.login.activity.presenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.activity.AlriTraBindMobAct;
import com.alritra.gamesdk.login.model.LocalLoginData;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.VerifyCodeModel;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import io.realm.Realm;

import org.json.JSONObject;

import rx.Subscriber;

public class BindMobilePresenter {


    /**
     * All UI updates and string lookups go through this activity.
     */
    private AlriTraBindMobAct activity;
    private static final String KEY_CAN_FINISH  = "can_finish";
    private static final String KEY_BIND_ID = "KEY_BIND_ID";
    /**
     * Read from the intent extra and left false when the extra is absent; it picks the title style
     * and whether back presses are handed to the activity.
     */
    private boolean canFinish;
    /**
     * Id of the LocalLoginData row to load; it stays null when the extra is missing.
     */
    private String bindId = null;
    /**
     * Filled from the Realm row in initViews and null if no row matched, so every id-based branch
     * checks it for null before use.
     */
    private LocalLoginDataWrapper data = null;
    /**
     * Shared request state: the trimmed phone, the SMS code and the code type, filled in by text
     * changes and clicks and passed whole to LoginNetMsgCenter.
     */
    private ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();

    public BindMobilePresenter(AlriTraBindMobAct activity) {
        this.activity = activity;
    }

    public void onDataSave(Bundle outState) {
        outState.putBoolean(KEY_CAN_FINISH,canFinish);
        outState.putString(KEY_BIND_ID,bindId);
    }

    public void initViews() {
        Bundle bundle = activity.getIntent().getExtras();

        if(bundle != null && bundle.containsKey(BindMobilePresenter.KEY_CAN_FINISH)) {
            canFinish = bundle.getBoolean(BindMobilePresenter.KEY_CAN_FINISH);
            SDKLog.i("KEY_CAN_FINISH = "+ canFinish);
        }
        if(bundle!= null && bundle.containsKey(BindMobilePresenter.KEY_BIND_ID)) {
            bindId = bundle.getString(BindMobilePresenter.KEY_BIND_ID);
            SDKLog.i("KEY_BIND_ID = "+ bindId);
            // An empty or null id skips the database lookup, so data stays null.
            if(!TextUtils.isEmpty(bindId)) {
                // The Realm opened here is closed below only after the wrapper has read the row,
                // so read() runs while the row is still reachable.
                Realm realm = Realm.getDefaultInstance();
                // Takes the first row whose id field equals bindId. If none matches, the result is
                // null and data is left unchanged.
                LocalLoginData localLoginData = realm.where(LocalLoginData.class).equalTo("id", bindId).findFirst();
                if (localLoginData != null) {
                    localLoginData.load();
                    if(this.data == null) {
                        this.data = new LocalLoginDataWrapper();
                    }
                    this.data.read(localLoginData);
                }
                realm.close();
            }
        }
        activity.initTitle(canFinish);
        activity.showBind();
        initBindContainer();
        // This only checks that the id is non-empty. An id of "0" still gets its tip text set here
        // even though initBindContainer skips it.
        if(data!= null && !TextUtils.isEmpty(data.getId())) {
            String tipText = activity.getString("sdk_login_tips_02") +
                    this.data.getId();
            activity.setTipText(tipText);
        }
    }

    public void initBindContainer() {
        // An id of "0" is handled like no record: the submit label and tip stay at their defaults.
        // Listeners are set up in every case.
        if(data!= null && !TextUtils.isEmpty(data.getId()) && !data.getId().equals("0")) {
            activity.setSubmitText(activity.getString("sdk_login_after_regist"));
            activity.showTipText(activity.getString("sdk_login_tips_02") +
                    this.data.getId());
        }
        activity.setListeners();
    }

    public void onSmsCodeClick() {
        // With a stored id other than "0", the typed phone is recorded on the wrapper and a bind
        // code is requested with the stored id and password. Otherwise the request is marked as
        // "register" and a normal code is sent to the phone.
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

    public void onAccountTextChanged(Editable s) {
        // The input is trimmed so surrounding spaces never reach validation or the server.
        // Validation runs with showInfo false, so each keystroke only restyles the field without a
        // toast.
        loginData.account = s.toString().trim();
        validateAcc(false);
    }

    /**
     * The server's info text is shown whatever the result code. On error the exception is logged
     * and passed to the network error handler, and its boolean result is not used here.
     */
    public void requestBindTyIDCode(String phoneNumber, String id, String pwd) {
        LoginNetMsgCenter.getInstance().requestBindTyIDCode(activity, phoneNumber, id, pwd)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getLocalizedMessage(), e);
                        SDKWrapper.getInstance().handledNetworkError(e);
                    }

                    @Override
                    public void onNext(JSONObject jSONObject) {
                        SDKLog.d("JSON====>" + jSONObject.toString());
                        TokenResult tokenResult = new TokenResult().parse(jSONObject.toString());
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
                        // The raw JSON is mapped onto VerifyCodeModel with Gson before onGetCode
                        // inspects it.
                        VerifyCodeModel model = new Gson().fromJson(jsonObject.toString(),
                                VerifyCodeModel.class);

                        onGetCode(model);

                    }
                });
    }

    private void onGetCode(VerifyCodeModel model) {
        if (model == null) {
            return;
        }
        // Result code 0 means the code was sent. The success toast appears only if the returned
        // mobile still equals the current input, so if the user edits the field after tapping,
        // nothing is shown. Any other code resets the button and shows the server's message.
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

    /**
     * Returns the result of SDKValid.validatePho for the current account and restyles the field to
     * match. Only submit passes showInfo true, which adds an error toast.
     */
    public boolean validateAcc(boolean showInfo) {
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
                        // A non-zero code shows the server message as a long toast. Code 0 with a
                        // non-empty token publishes the raw response as REGISTER_SUCCESS_DATA and
                        // then starts the token login. Code 0 with an empty token does nothing.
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
        // The code is stored before validateSMSCode runs because that request sends the whole
        // loginData. An invalid phone stops here after its toast, and an empty code gives a prompt
        // instead of a request.
        loginData.smsCode = smsCode;
        if (validateAcc(true)) {
            if (!TextUtils.isEmpty(loginData.smsCode)) {
                validateSMSCode();
            } else {
                SDKToast.Toast("请输入验证码");
            }
        }


    }

    public void onBackPress() {
        // When canFinish is false this method does nothing, and the back press is not passed to
        // the activity.
        if(canFinish) {
            activity.holdBackPressedEvent();
        }
    }
}
