/*
 * Drives a password-reset screen. It reads a login-click record from the launching intent and
 * keeps its account and password in step with text edits, validating each one. It then requests an
 * SMS code and submits the new password with that code. On success it logs in with the same record
 * and passes the token to LoginManager. The three network calls are RxJava observables whose
 * subscriptions share one CompositeSubscription. initViews must run first, because the other
 * handlers write into the loginData it creates.
 */
package com.alritra.gamesdk.login.activity.presenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.activity.AlriTraResetPwdAct;
import com.alritra.gamesdk.login.model.PwdResetResult;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.VerifyCodeModel;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import org.json.JSONObject;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class ResetPwdPresenter {

	private static final String KEY_CLICK_DATA = "clickData";

	private AlriTraResetPwdAct activity;
	/**
	 * Shared record sent with every request; it stays null until initViews sets it.
	 */
	private ViewEventData.LoginClick loginData = null;
	/** The requests still running; free() unsubscribes them. */
	private final CompositeSubscription requests = new CompositeSubscription();

	public ResetPwdPresenter(AlriTraResetPwdAct activity) {
		this.activity = activity;
	}

	public void initViews() {
		activity.setDefault();
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(KEY_CLICK_DATA)) {
				// The record comes from the launching intent as a serializable extra under
				// KEY_CLICK_DATA.
				loginData = (ViewEventData.LoginClick) bundle
						.getSerializable(KEY_CLICK_DATA);
			}
		}
		// An empty record is the fallback, so the text and submit handlers never write into null.
		if (loginData == null) {
			loginData = new ViewEventData.LoginClick();
		}
		// A prefilled account is shown as fixed text instead of an editable field.
		if (!TextUtils.isEmpty(loginData.account)) {
			activity.setStaticAccount(loginData.account);
		}
	}

	public void onPwdTextChange(Editable editable) {
		loginData.password = editable.toString().trim();
		// Passing false marks the field while the user types but raises no toast.
		validatePwd(false);
	}

	public void onAccountTextChange(Editable editable) {
		loginData.account = editable.toString().trim();
		validateAcc(false);
	}

	public boolean validateAcc(boolean showHint) {
		// The account must pass SDKValid.validatePho; the password must pass SDKValid.validatePwd.
		boolean result = SDKValid.validatePho(loginData.account);
		if (result) {
			activity.setAccountDefault();
		} else {
			activity.setAccountError();
			if (showHint) {
				SDKToast.Toast(activity.getString("sdk_input_error_00"));
			}
		}
		return result;
	}

	public boolean validatePwd(boolean showHint) {
		boolean result = SDKValid.validatePwd(loginData.password);
		if (result) {
			activity.setPwdDefault();
		} else {
			activity.setPwdError();
			if (showHint) {
				SDKToast.Toast(activity.getString("sdk_input_error_01"));
			}
		}
		return result;
	}

	public void requestVerifyCode() {

		// The type is written into the shared record, so it is still set on the record for the
		// later set-password and login requests.
		loginData.typeVerifyCode = "set_password";

		requests.add(LoginNetMsgCenter.getInstance()
				.requestVerifyCode(activity, loginData)
				.subscribe(
						new Subscriber<JSONObject>() {

							@Override
							public void onError(Throwable e) {
								SDKLog.e(e.getLocalizedMessage(), e);
								// The network handler gets the error first, then the captcha
								// handler; a toast appears only if neither handles it.
								if (!SDKWrapper.getInstance().handledNetworkError(
										e)) {
									if (!SDKWrapper.getInstance().handledCaptchaError(
											e)) {
										SDKToast.Toast(e.getMessage());
									}

								}
								// The SMS button is re-enabled on every error so the user can
								// request again.
								activity.resetSmsCodeBtn();
							}

							@Override
							public void onCompleted() {

							}

							@Override
							public void onNext(JSONObject jsonObj) {

								Gson gson = new Gson();
								// Gson parses the JSON's string form into the model.
								VerifyCodeModel result = gson.fromJson(jsonObj.toString(),
										VerifyCodeModel.class);
								onGetCode(result);

							}
						}));
	}

	public void onSubmitClick(String smsCode) {

		loginData.smsCode = smsCode;

		// Checks run as account, then password, then code, and stop at the first failure, so at
		// most one toast shows.
		if (!validateAcc(true)) {
			return;
		}
		if (!validatePwd(true)) {
			return;
		}
		if (TextUtils.isEmpty(loginData.smsCode)) {
			SDKToast.Toast("请输入验证码");
			return;
		}

		requests.add(LoginNetMsgCenter.getInstance()
				.setPwdByVerifyCode(activity, loginData)
				.subscribe(new Subscriber<JSONObject>() {
					@Override
					public void onError(Throwable e) {
						SDKLog.e(e.getLocalizedMessage(), e);
						if (!SDKWrapper.getInstance().handledNetworkError(e)) {
							SDKToast.Toast(e.getMessage());
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(JSONObject jsonObj) {
						SDKLog.i("JSON", jsonObj.toString());
						Gson gson = new Gson();
						PwdResetResult result = gson.fromJson(jsonObj.toString(),
								PwdResetResult.class);
						// A nonzero result code means the server refused the reset: its info is
						// shown and no login follows.
						if (result.getResult().getCode() != 0) {
							SDKToast.Toast(result.getResult().getInfo());
							return;
						}
						// The login reuses loginData, which now carries the new password.
						login();
					}
				}));
	}

	public void onGetCode(VerifyCodeModel result) {
		if(result == null){
			return;
		}
		// On success, the info toast shows only when the returned mobile equals the entered
		// account.
		if (result.getResult().getCode() == 0) {
			String phoneNumber = result.getResult().getMobile();
			if (!TextUtils.isEmpty(phoneNumber)
					&& phoneNumber.equals(loginData.account)) {
				SDKToast.Toast(result.getResult().getInfo());
			}
		} else {
			// On a refused request the SMS button is re-enabled so the user can ask again.
			activity.resetSmsCodeBtn();
			SDKToast.Toast(result.getResult().getInfo());
		}
	}

	public void login() {
		requests.add(LoginNetMsgCenter.getInstance()
				.loginNormal(activity, loginData)
				.subscribe(new Subscriber<TokenResult>() {
					@Override
					public void onError(Throwable e) {
						SDKLog.e(e.getLocalizedMessage(), e);
						if (!SDKWrapper.getInstance().handledNetworkError(e)) {
							if (!SDKWrapper.getInstance().handledCaptchaError(
									e)) {
								SDKToast.Toast(e.getMessage());
							}

						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(TokenResult result) {

						// Code 0 means success; only then is the token handed to LoginManager.
						if (result.getCode() != 0) {
							SDKToast.Toast(result.getInfo());
						} else {
							//登录成功
							LoginManager.getInstance().loginByToken(activity, result.token);
						}
					}
				}));
	}
	/**
	 * Drops the activity reference and unsubscribes the requests still running, so none of their
	 * callbacks comes after this.
	 */
	public void free() {
		// clear unsubscribes the pending requests but leaves the composite usable.
		requests.clear();
		activity = null;
	}



}
