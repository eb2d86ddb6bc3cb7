/*
 * Turns a social-network id, with an optional openid token, into an SDK login by one of three
 * routes. A direct-login event data object handles it itself, an installed sns callback hook takes
 * over, or a GET is made to the server's processSnsId endpoint. The convenience overloads all
 * funnel into the five-argument snsLogin with a fresh Bundle and LoginEventData.Login. On the
 * server route, generateProcessSnsParameter builds the query, a loading dialog shows while the
 * request runs, analytics events record start, success and failure, and the result goes to the
 * caller's callback, LoginManager, or both.
 */
package com.alritra.gamesdk.android;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrivik.log.ebarton.EventType;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SDKSnsLogin {

    /**
     * Reused across logins: it is created on the first showLoading and afterwards is only
     * dismissed, never cleared.
     */
    private Dialog loading = null;
    private static SDKSnsLogin snsLogin;

    /**
     * Lazy creation without synchronization; init does nothing.
     */
    public static SDKSnsLogin getIns() {
        if (snsLogin == null) {
            snsLogin = new SDKSnsLogin();
            snsLogin.init();
        }
        return snsLogin;
    }

    private void init() {

    }

    public void snsLogin(String sns, String openId, final SDKCallBack.Sns sdkcallback) {
        snsLogin(sns, openId, new Bundle(), sdkcallback, new LoginEventData.Login());
    }

    public void snsLogin(String sns, String openId) {
        snsLogin(sns, openId, new Bundle(), null, new LoginEventData.Login());
    }

    public void snsLogin(String sns, final SDKCallBack.Sns sdkcallback) {
        snsLogin(sns, null, new Bundle(), sdkcallback, new LoginEventData.Login());
    }

    public void snsLogin(String sns) {
        snsLogin(sns, null, new Bundle(), null, new LoginEventData.Login());
    }

    public void snsLogin(final String sns, final String openid, final SDKCallBack.Sns cb, Bundle extras) {
        snsLogin(sns, openid, extras, cb, new LoginEventData.Login());
    }

    public void snsLogin(final String sns, final String openid, Bundle extras, SDKCallBack.Sns cb) {
        snsLogin(sns, openid, extras, cb, new LoginEventData.Login());
    }

    /**
     * A null loginEventData is accepted: the direct-login check is false for null, and the channel
     * type is then sent as an empty string.
     */
    public void snsLogin(final String sns, final String openid, Bundle extras, SDKCallBack.Sns cb, LoginEventData.Login loginEventData) {


        // Direct-login event data takes over the whole call, so no tracking, hook or server
        // request happens here.
        if (loginEventData instanceof LoginEventData.SDKDirectlyLogin) {
            ((LoginEventData.SDKDirectlyLogin) loginEventData).onGetSnsIdSuc(sns, openid, extras, cb);
            return;
        }

        // Falls back to an empty string when the event data or its extras lack a non-empty
        // sdk_login_track_id.
        final String trackId;
        if (loginEventData != null && loginEventData.extras != null && loginEventData.extras.containsKey("sdk_login_track_id") && !TextUtils.isEmpty(loginEventData.extras.get("sdk_login_track_id"))) {
            trackId = loginEventData.extras.get("sdk_login_track_id");
        } else {
            trackId = "";
        }

        // Index 0 is getStackTrace and index 1 is this method, so index 2 is the caller. That is
        // snsLogin itself when reached through one of the overloads, otherwise the outside
        // method's name; it is recorded as sdk_interface_type.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        // With a hook installed, the hook owns the login: it receives the track id in a map, and
        // no server request, loading dialog or LoginManager call is made.
        if (SDKCallBacks.getIns().getSnsCallbackHook() != null) {

            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_succ", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_login_track_id", trackId).append("sdk_interface_type", methodName).append("sdk_event_type", "normal"));

            HashMap<String, String> loginMaps = new HashMap<>();
            loginMaps.put("sdk_login_track_id", trackId);
            SDKCallBacks.getIns().getSnsCallbackHook().snsLogin(sns, openid, loginMaps, extras, cb);
            return;
        }

        Bundle paramBundle = new Bundle();
        generateProcessSnsParameter(paramBundle, extras, openid, sns, trackId, loginEventData != null ? loginEventData.sdkName : "");
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_interface_type", methodName).append("sdk_login_track_id", trackId).append("sdk_event_type", "normal"));

        String loginUrl = SDKWrapper.getInstance().getServer() + "open/v3/user/processSnsId";
        // The later subscribeOn(mainThread) decides where doOnSubscribe runs, so showLoading
        // touches the dialog on the main thread. The earlier subscribeOn(io) moves the request
        // itself to the io scheduler, and results come back on the main thread for the dialog and
        // callbacks.
        ApiHelper.getInstance().get(loginUrl, paramBundle, true, null).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_error_msg", e.getMessage()).append("sdk_interface_type", methodName).append("sdk_login_track_id", trackId).append("sdk_event_type", "abnormal"));

                dismissLoading();
                // Failures reach the callback as SNS_CODE_FAILED with the exception text; without
                // a callback, only the network-error handler and the fail event run.
                SDKWrapper.getInstance().handledNetworkError(e);
                if (cb != null) {
                    cb.callback(SDKCallBack.Sns.SNS_CODE_FAILED, e.toString());
                }

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                dismissLoading();

                if (jsonObject != null) {
                    // getJson supplies the string that is passed on to the callback and to
                    // LoginManager.
                    LoginResult result = new LoginResult().parse(jsonObject);
                    String returnStr = result.getJson();
                    if (result.getCode() == 0) { //success

                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_interface_type", methodName).append("sdk_login_track_id", trackId).append("sdk_event_type", "normal"));

                    } else {

                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_error_code", String.valueOf(result.getCode())).append("sdk_error_msg", result.getInfo()).append("sdk_interface_type", methodName).append("sdk_login_track_id", trackId).append("sdk_event_type", "abnormal"));

                    }

                    // With a callback, LoginManager processes the result only when the callback
                    // returns RESULT_CODE_CONTINUE. Without one, the result is passed on whatever
                    // its code, so failed codes also reach parseLoginResult.
                    if (cb != null) {
                        int code = cb.callback(result.getCode(), returnStr);
                        if (code == SDKCallBack.Sns.RESULT_CODE_CONTINUE) {
                            LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), returnStr, null, loginEventData);
                        }
                    } else {
                        LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), returnStr, null, loginEventData);
                    }
                } else {
                    // A null response only records a fail event; the callback is not invoked.
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", SDKParamsBuilder.newInstance().append("sdk_login_channel_type", loginEventData != null ? loginEventData.sdkName : "").append("sdk_error_msg", "result is null").append("sdk_error_code", "defualt_params").append("sdk_interface_type", methodName).append("sdk_login_track_id", trackId).append("sdk_event_type", "abnormal"));

                }

            }
        });
    }

    /**
     * Public and static, so it needs no instance. Built-in keys go in first and extras are copied
     * last, so an extra named, for example, appId replaces the built-in value. Bundle.getString
     * returns null for a non-String extra, so such extras are copied as null. snsToken is set only
     * for a non-null openid, and sns is passed through desEncodeString and sent as snsId.
     */
    public static void generateProcessSnsParameter(Bundle params, Bundle extras, String openid, String sns, String trackId, String sdkname) {
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        params.putString("clientId", SDKWrapper.getInstance().getClientId());
        params.putString("deviceId", SDKWrapper.getInstance().getPhoneInfo().getDevice());
        params.putString("mac", AlriTraUtil.getEncryptMac());
        params.putString("imei", AlriTraUtil.getIMEI());
        params.putString("androidId", AlriTraUtil.getAndroidId());
        params.putString("snsId", AlriTraUtil.desEncodeString(sns));
        params.putString("phoneType", SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        params.putString("iccid", AlriTraUtil.getICCID());
        params.putString("imsi", AlriTraUtil.getIMSI());
        params.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        params.putString("svninfo", "");
        params.putString("ty_uid", SDKWrapper.getInstance().getUid());
        params.putString("ty_bindmobile", "");
        params.putString("uuid_v4", CMacAddr2.getins().getUuid());
        params.putString("packageName", SDKWrapper.getInstance().getPackageName());
        params.putString("imei1", AlriTraUtil.getIMEI1());
        params.putString("imei2", AlriTraUtil.getIMEI2());
        params.putString("sdk_login_track_id", trackId);
        params.putString("sdk_c_login_channel_type", sdkname);

        if (openid != null) {
            params.putString("snsToken", openid);
        }

        if (extras != null) {
            for (String k : extras.keySet()) {
                params.putString(k, extras.getString(k));
            }
        }
    }

    /**
     * The first call only creates the dialog through DialogFactory.loading(); later calls show it
     * again if it is hidden.
     */
    private void showLoading() {
        if (loading == null) {
            loading = DialogFactory.loading();
        } else if (!loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Hides the dialog without releasing it, so the next showLoading reuses the same instance.
     */
    private void dismissLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
}
