/*
 * Wraps the SDK's login and account HTTP endpoints as RxJava Observables built on a Retrofit
 * UserService. Each method gathers the app and client ids from SDKWrapper plus device identifiers,
 * calls one service method, and pipes the reply through TyTransformer's JSON transformer. The two
 * sign-in paths, SMS code and password, check the first reply for code 11394. On a match they run
 * a yidunCaptcha challenge and resend the same request, now carrying the captcha fields. init must
 * run before any request method, because the service and wrapper fields stay null until then.
 */
package com.alritra.gamesdk.login.network;

import android.content.Context;
import android.text.TextUtils;

import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.exception.YiDunCaptchaError;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.util.AntiEmulatorUtil;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginNetMsgCenter {

    /** JVM 系统属性：举报服务器地址，没有时用 https://reports.example */
    public static final String REPORT_URL_SETTING = "alritra.report.url";

    /**
     * Shared instance handed out by getInstance; it is created lazily on the first call.
     */
    private static LoginNetMsgCenter instance;
    /**
     * SDKWrapper singleton cached by init; every request reads the app id, client id, phone info
     * and context from it.
     */
    private SDKWrapper sdkWrapper;
    /**
     * Retrofit proxy for UserService, built from SDKWrapper's current Retrofit; null until init or
     * refreshApi has run.
     */
    private UserService userService;

    public LoginNetMsgCenter() {
    }

    /**
     * Both fields come from SDKWrapper at this moment, so a later change to its Retrofit does not
     * reach this object until init runs again.
     */
    public void init() {
        this.sdkWrapper = SDKWrapper.getInstance();
        this.userService = SDKWrapper.getInstance().getRetrofit().create(UserService.class);


    }

    /**
     * Rebuilds the service from SDKWrapper's current Retrofit by running init again, for use after
     * the wrapper's Retrofit has changed.
     */
    public void refreshApi() {
        init();
    }

    /**
     * Creates the instance on the first call without initialising it, so the caller must still
     * call init before making requests.
     */
    public static LoginNetMsgCenter getInstance() {
        if (instance == null) {
            instance = new LoginNetMsgCenter();
        }
        return instance;
    }

    /**
     * Sends the full set of device identifiers from AlriTraUtil, plus clientSdk and the
     * alritra_packageName string resource, to fetch the login-way configuration.
     */
    public Observable<JSONObject> configLoginWay(final Context context, String clientSdk) {
        return userService.configLoginWay(sdkWrapper.getAppId(), AlriTraUtil.getDeviceId(),sdkWrapper.getClientId(),
                AlriTraUtil.getPhoneType(), AlriTraUtil.getDeviceName(), AlriTraUtil.getEncryptMac(), AlriTraUtil.getIMEI(),
                AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(), AlriTraUtil.getICCID(), clientSdk,
                ResourceUtil.getString(context, "alritra_packageName"))
                .compose(TyTransformer.getJsonTransformer(context));
    }

    /**
     * Passes the auth code straight to the service, with no app or device fields, and uses the
     * context only for the JSON transformer.
     */
    public Observable<JSONObject> get360UserInfo(final Context context,String authCode){
        return userService.get360UserInfo(authCode).compose(TyTransformer.getJsonTransformer(context));
    }

    public Observable<JSONObject> checkUserIsBindMobile(final Context context,String authorizationcode){
        return userService.checkUserIsBindMobile(authorizationcode).compose(TyTransformer.getJsonTransformer(context));
    }


    /**
     * Binds the mobile number to an account by its alritraId and password, under the current app
     * and client ids.
     */
    public Observable<JSONObject> requestBindTyIDCode(final Context context, String mobile, String alritraId, String pwd) {
        return userService.bindByTyId(sdkWrapper.getAppId(), sdkWrapper.getClientId(), mobile, alritraId, pwd).compose(TyTransformer.getJsonTransformer(context));
    }

    /*
     * 根据token查询同一手机号下的用户
     */
    public Observable<JSONObject> listUserByToken(final Context context, String token) {
        return userService.listSamePhoneUser(sdkWrapper.getAppId(), sdkWrapper.getClientId(), token).compose(TyTransformer.getJsonTransformer(context));
    }

    /**
     * Reads the account and the entered smsCode from the click event and checks them on the
     * server.
     */
    public Observable<JSONObject> checkSmsVerifyCode(final Context context, ViewEventData.LoginClick clickEventData) {
        return userService.checkSmsVerifyCode(sdkWrapper.getAppId(), sdkWrapper.getClientId(), clickEventData.account, clickEventData.smsCode).compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Same as the three-argument form with no custom params, so the login track id reported to
     * analytics is empty.
     */
    public Observable<JSONObject> requestVerifyCode(final Context context, ViewEventData.LoginClick clickEventData) {
        return requestVerifyCode(context,clickEventData,null);
    }


    /**
     * Requests an SMS login code, passing the local login id, or "0" when there is none, in the
     * request. If the first reply asks for a captcha, it runs one and sends the request a second
     * time.
     */
    public Observable<JSONObject> requestVerifyCode(final Context context, final ViewEventData.LoginClick clickEventData, final HashMap<String, String> customParams) {
        String id = "0";
        if (clickEventData != null && clickEventData.localLoginData != null && !TextUtils.isEmpty(clickEventData.localLoginData.getId())) {
            id = clickEventData.localLoginData.getId();
        }

        // The track id is read only from the sdk_login_track_id key of customParams; a missing key
        // or a null value leaves it empty.
        String loginTrackId= "";
        if (customParams != null && customParams.containsKey("sdk_login_track_id") && customParams.get("sdk_login_track_id") != null) {
           loginTrackId = customParams.get("sdk_login_track_id");
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Takes the method name at depth 2 of the current thread's stack and reports it as
        // sdk_interface_type in both analytics events below.
        final String methodName = stackTraceElements[2].getMethodName();
        // The same map is passed to the first and the second request. isNeedYDVerification and the
        // captcha callback add their keys to it, so only the second request carries them. The map
        // is created per call, so resubscribing the returned Observable reuses keys left from an
        // earlier captcha.
        final HashMap<String,String> mapParams = new HashMap<>();
        // These final copies let the anonymous Func1 classes below read the values.
        final String finalLoginTrackId = loginTrackId;
        final String finalId = id;

        return userService.getSmsLoginVerifyCode(sdkWrapper.getAppId(), sdkWrapper.getClientId(), clickEventData.account, clickEventData.typeVerifyCode, id,mapParams)
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context))
                .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject jsonObject) {

                        // The captcha branch runs at most once. The second reply is passed on
                        // without being checked for code 11394 again.
                        if(isNeedYDVerification(jsonObject, mapParams)){
                            // The defaults matter only when result is missing. A true answer from
                            // isNeedYDVerification means result held code 11394, so errorCode
                            // becomes 11394 here.
                            int errorCode = 1;
                            String errorInfo = "";
                            final JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                errorCode = result.optInt("code", 1);
                                errorInfo = result.optString("info", "");
                            }
                            //易盾二次验证埋点
                            GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_fail", SDKParamsBuilder.newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                    .append("sdk_error_msg",errorInfo)
                                    .append("sdk_error_code",String.valueOf(errorCode))
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id",  finalLoginTrackId)
                                    .append("sdk_event_type", "abnormal"));
                            // Once the captcha extension emits its validate string, the request is
                            // sent again. A captcha error or a missing extension ends the whole
                            // Observable with that error.
                            return getYidunValidate().flatMap(new Func1<String, Observable<JSONObject>>() {
                                @Override
                                public Observable<JSONObject> call(String s) {
                                    // Adding yidunValidate beside the track id and captcha id put
                                    // in by isNeedYDVerification completes the fields the second
                                    // request needs.
                                    mapParams.put("yidunValidate",s);
                                    //上报易盾验证后的二次请求
                                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_start", SDKParamsBuilder.newInstance()
                                            .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                            .append("sdk_interface_type", methodName)
                                            .append("sdk_login_track_id",  finalLoginTrackId)
                                            .append("sdk_event_type", "normal"));
                                    // Repeats the first call with the same account, verify-code
                                    // type and id; only mapParams differs.
                                    return userService.getSmsLoginVerifyCode(sdkWrapper.getAppId(), sdkWrapper.getClientId(), clickEventData.account, clickEventData.typeVerifyCode, finalId,mapParams)
                                            .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
                                }
                            });

                        }else{
                            // No captcha needed, so the first reply goes on unchanged.
                            return Observable.just(jsonObject);
                        }

                    }
                });
    }

    /**
     * 判断是否需要易盾行为验证码二次验证
     */
    public boolean isNeedYDVerification(JSONObject jsonObject,HashMap<String,String> map){
        // Returns true only when the reply has a result object whose code is 11394. A missing code
        // reads as 1 and gives false. When it returns true, it also writes yidunCaptchaTrackId
        // (empty if absent) and the configured yidun_captcha_id into map. It also registers the
        // track id as a common analytics parameter, so later analytics events carry it.
        final JSONObject result = jsonObject.optJSONObject("result");
        boolean isNeedYiDunResult = false;
        if (result != null) {
            int errorCode = result.optInt("code", 1);
            if(errorCode==11394){
                SDKLog.i("需要易盾行为验证码二次验证");
                isNeedYiDunResult = true;
                map.put("yidunCaptchaTrackId",result.optString("yidunCaptchaTrackId",""));
                SDKParamsBuilder.addGACommonParams("sdk_yidun_captcha_track_id",result.optString("yidunCaptchaTrackId"));
                map.put("yidunCaptchaId",ThirdSDKManager.getString("yidun_captcha_id"));
            }
        }
        return isNeedYiDunResult;
    }


    /**
     * Each subscription runs the challenge again. It emits one validate string and completes when
     * the extension reports state 0, and fails with YiDunCaptchaError for any other state.
     */
    public Observable<String> getYidunValidate(){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Without a registered yidunCaptcha extension, the Observable fails at once and no
                // challenge is shown.
                SDKExtend sdk = ExtendSDKs.get().getSDK("yidunCaptcha");
                if(sdk != null){
                    LoginEventData.Login login = new LoginEventData.Login();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "REQUEST_YIDUN_CAPTCHA");
                        // The extension receives its command as a JSON string in thirdExtendInfo,
                        // here {"action":"REQUEST_YIDUN_CAPTCHA"}; its reply comes back through
                        // the extend callback set below.
                        login.thirdExtendInfo = jsonObject.toString();
                        login.extend = new SDKCallBack.Extend() {
                            @Override
                            public void callback(int state, String message) {
                                if (state == 0) {
                                    // For state 0, message is the validate value that the callers
                                    // put into the retried request.
                                    subscriber.onNext(message);
                                    subscriber.onCompleted();
                                }else{
                                    subscriber.onError(new YiDunCaptchaError(state, message));
                                }
                            }
                        };
                        sdk.command(login);
                    } catch (JSONException ex) {
                        SDKLog.e(ex.getMessage());
                        ex.printStackTrace();
                    }

                } else {
                    subscriber.onError(new Throwable("缺少yidunCaptcha SDK"));
                }

            }
        });
    }

    /**
     * Exchanges a saved token for a login. The anti-emulator map is sent with customParams laid
     * over it, so a custom key replaces an anti-emulator key of the same name.
     * Http.addCommonParames then adds the shared request fields.
     */
    public Observable<JSONObject> loginByToken(final Context context, final String token, HashMap<String, String> customParams) {
        // Phone type and device name come from the wrapper's PhoneInfo here, while the other login
        // calls read them from AlriTraUtil.
        PhoneInfo phoneInfo = sdkWrapper.getPhoneInfo();

        HashMap<String, String> reportParams = AntiEmulatorUtil.getInstance().getAntiMap();

        if(customParams != null){
            for (String key : customParams.keySet()) {
                reportParams.put(key, customParams.get(key));
            }
        }

        return userService.loginByToken(sdkWrapper.getAppId(), sdkWrapper.getClientId(), token,
                phoneInfo.getPhoneType(), phoneInfo.getDeviceName(),
                AlriTraUtil.getEncryptMac(), AlriTraUtil.getIMEI(), AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(),
                AlriTraUtil.getICCID(), ResourceUtil.getString(context, "alritra_packageName"), ResourceUtil.getString(context, "alritra_channelName"), ResourceUtil.getString(context, "alritra_build_number"),
                AlriTraUtil.getPackageVersionCode(), CMacAddr2.getins().getUuid(), AlriTraUtil.getIMEI1(), AlriTraUtil.getIMEI2(),
                Http.addCommonParames(reportParams))
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Uses an empty map, not null, so only the common params from Http.addCommonParames are sent.
     */
    public Observable<JSONObject> loginGuest(final Context context, String guestType, String uuid) {
        return loginGuest(context, guestType, uuid, new HashMap<String, String>());
    }

    public Observable<JSONObject> loginGuest(final Context context, String guestType, String uuid, HashMap<String, String> customParams) {
        return userService.guestLogin(sdkWrapper.getAppId(), AlriTraUtil.getDeviceId(),sdkWrapper.getClientId(),
                AlriTraUtil.getPhoneType(), AlriTraUtil.getDeviceName(), AlriTraUtil.getEncryptMac(),
                AlriTraUtil.getIMEI(), AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(), AlriTraUtil.getICCID(),
                AlriTraUtil.getIMEI1(),AlriTraUtil.getIMEI2(),guestType, uuid, Http.addCommonParames(customParams))
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Guest login variant that sends an empty IMEI and the caller's encryptMac. It passes Adid in
     * the slot where loginGuest passes uuid, and adds uuid to the extra params instead.
     */
    public Observable<JSONObject> loginHwGuest(final Context context, String guestType, String Adid, String uuid,String encryptMac,
                                               HashMap<String, String> customParams) {
        HashMap<String, String> params = Http.addCommonParames(customParams);
        // Put after addCommonParames, so this uuid replaces any "uuid" that the custom or common
        // params held.
        params.put("uuid",uuid);
        return userService.guestLogin(sdkWrapper.getAppId(), AlriTraUtil.getDeviceId(),sdkWrapper.getClientId(),
                AlriTraUtil.getPhoneType(), AlriTraUtil.getDeviceName(), encryptMac,
                "", AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(), AlriTraUtil.getICCID(),
                AlriTraUtil.getIMEI1(),AlriTraUtil.getIMEI2(),guestType, Adid, params)
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }


    /**
     * Password login with no custom params, so the login track id reported to analytics is empty.
     */
    public Observable<TokenResult> loginNormal(final Context context, ViewEventData.LoginClick clickEventData) {
        return loginNormal(context,clickEventData,null);
    }

    /**
     * Password login that emits a TokenResult. It follows the same captcha retry as
     * requestVerifyCode, except that the id defaults to "" rather than "0". The reply is parsed
     * into a TokenResult only after the captcha check, so a code-11394 reply is never parsed.
     */
    public Observable<TokenResult> loginNormal(final Context context, final ViewEventData.LoginClick clickEventData,HashMap<String, String> customParams) {
        String id = "";
        if (clickEventData.localLoginData != null && !TextUtils.isEmpty(clickEventData.localLoginData.getId())) {
            id = clickEventData.localLoginData.getId();
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final String methodName = stackTraceElements[2].getMethodName();

        String loginTrackId= "";
        if (customParams != null && customParams.containsKey("sdk_login_track_id") && customParams.get("sdk_login_track_id") != null) {
            loginTrackId = customParams.get("sdk_login_track_id");
        }

        final HashMap<String,String> mapParams = new HashMap<>();
        final String finalLoginTrackId = loginTrackId;
        final String finalId = id;

        return userService.checkPassword(sdkWrapper.getAppId(),sdkWrapper.getClientId(), clickEventData.account,
                clickEventData.password, id,mapParams)
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context))
                .flatMap(new Func1<JSONObject, Observable<TokenResult>>() {
                    @Override
                    public Observable<TokenResult> call(JSONObject jsonObject) {
                        // Both branches end in TokenResult.parse: the retry parses the second
                        // reply, and the other branch parses the first.
                        if(isNeedYDVerification(jsonObject,mapParams)){
                            int errorCode = 1;
                            String errorInfo = "";
                            final JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                errorCode = result.optInt("code", 1);
                                errorInfo = result.optString("info", "");
                            }
                            //易盾二次验证埋点
                            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", SDKParamsBuilder.newInstance()
                                    .append("sdk_login_channel_type", "phone_password")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", finalLoginTrackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg",errorInfo)
                                    .append("sdk_error_code",String.valueOf(errorCode)));

                            return getYidunValidate().flatMap(new Func1<String, Observable<TokenResult>>() {
                                @Override
                                public Observable<TokenResult> call(String s) {
                                    mapParams.put("yidunValidate",s);
                                    //上报易盾验证后的二次请求
                                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start", SDKParamsBuilder.newInstance()
                                            .append("sdk_login_channel_type", "phone_password")
                                            .append("sdk_interface_type", methodName)
                                            .append("sdk_login_track_id", finalLoginTrackId)
                                            .append("sdk_event_type", "normal"));
                                    // Resends checkPassword with the same account, password and
                                    // id, now carrying the captcha fields in mapParams. Its reply
                                    // is parsed at once without another 11394 check.
                                    return userService.checkPassword(sdkWrapper.getAppId(),sdkWrapper.getClientId(), clickEventData.account,
                                            clickEventData.password, finalId,mapParams)
                                            .compose(TyTransformer.<JSONObject>getJsonTransformer(context))
                                            .compose(new Observable.Transformer<JSONObject, TokenResult>() {
                                                @Override
                                                public Observable<TokenResult> call(Observable<JSONObject> jsonObjectObservable) {
                                                    return jsonObjectObservable.map(new Func1<JSONObject, TokenResult>() {
                                                        @Override
                                                        public TokenResult call(JSONObject jsonObject) {
                                                            return new TokenResult().parse(jsonObject);
                                                        }
                                                    });
                                                }
                                            });
                                }
                            });
                        }else{
                            return Observable.just(jsonObject).compose(new Observable.Transformer<JSONObject, TokenResult>() {
                                @Override
                                public Observable<TokenResult> call(Observable<JSONObject> jsonObjectObservable) {
                                    return jsonObjectObservable.map(new Func1<JSONObject, TokenResult>() {
                                        @Override
                                        public TokenResult call(JSONObject jsonObject) {
                                            return new TokenResult().parse(jsonObject);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sets a new password for the account, checked by the SMS code from the click event.
     */
    public Observable<JSONObject> setPwdByVerifyCode(final Context context, final ViewEventData.LoginClick clickEventData) {
        return userService.changePassword(sdkWrapper.getAppId(),sdkWrapper.getClientId(), clickEventData.account,
                clickEventData.password, clickEventData.smsCode)
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Uses a separate Retrofit built for the report server, from the REPORT_URL_SETTING property
     * or its default. The local service shadows the field, so this call does not depend on init.
     */
    public Observable<JSONObject> reportUser(final Context context, String accusedUserId) {
        UserService userService = SDKWrapper.getInstance().getRetrofit(System.getProperty(REPORT_URL_SETTING, "https://reports.example")).create(UserService.class);
        // The signed string joins the fields with no separator between pairs. For example, uid 42,
        // accused user 7, client c and game g give
        // "reports.example-api-userid=42accused_userid=7clientid=cgameid=gtype=1-reports.example-api".
        // The "1" sent as type below must match type=1 here, or the signature covers a different
        // value.
        String paramsStr= "reports.example-api-userid="+ SDKWrapper.getInstance().getUid()+"accused_userid="+accusedUserId+
                "clientid="+SDKWrapper.getInstance().getClientId()+"gameid="+SDKWrapper.getInstance().getAppId()+"type=1-reports.example-api";
        String sign =  MD5Util.MD5(paramsStr);
        return userService.reportUser("api.reportUser",SDKWrapper.getInstance().getUid(), SDKWrapper.getInstance().getClientId(),
                SDKWrapper.getInstance().getAppId(),accusedUserId,"1",sign).compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }


    /**
     * Takes no Context; the JSON transformer uses the wrapper's stored context. The custom params
     * get the common request fields added by Http.addCommonParames.
     */
    public Observable<JSONObject> getV6VerfyCode(String mobile,String type,HashMap<String, String> customParams) {
        return userService.getVerifyCode(sdkWrapper.getAppId(), sdkWrapper.getClientId(),
                AlriTraUtil.getIMEI(), AlriTraUtil.getAndroidId(),
                AlriTraUtil.getEncryptMac(), CMacAddr2.getins().getUuid(), mobile,type, Http.addCommonParames(customParams))
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(sdkWrapper.getContext()));
    }

    /**
     * The order of the service arguments differs from this method's order: userId, pwd,
     * verifyCode, mobile, then extra. This call sends the MAC from CMacAddr2.GetMac rather than
     * AlriTraUtil's encrypted MAC.
     */
    public Observable<JSONObject> exchangeMobile(String mobile, String verifyCode, String pwd, String userId, String extra) {
        return userService.exchangeMobile(sdkWrapper.getAppId(), sdkWrapper.getClientId(),
                AlriTraUtil.getIMEI(), AlriTraUtil.getAndroidId(), CMacAddr2.getins().GetMac(),
                CMacAddr2.getins().getUuid(), userId, pwd, verifyCode, mobile, extra)
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(sdkWrapper.getContext()));
    }

    /**
     * Sends the device identifiers plus the caller's map, with the common request fields added, to
     * ask whether an account already exists.
     */
    public Observable<JSONObject> accountExistCheck(Context context,HashMap<String,String> hashMap) {
        return userService.v6accountExistCheck(sdkWrapper.getAppId(),AlriTraUtil.getDeviceId(), sdkWrapper.getClientId(),
                AlriTraUtil.getPhoneType(), AlriTraUtil.getDeviceName(), AlriTraUtil.getEncryptMac(),
                AlriTraUtil.getIMEI(), AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(), AlriTraUtil.getICCID(), Http.addCommonParames(hashMap))
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Binds a third-party account, by snsId and snsToken, to the given user and password. The JSON
     * transformer uses SDKWrapper's stored context, since no Context is passed in.
     */
    public Observable<JSONObject> bindBySnsId(String snsId, String snsToken, String userId, String pwd, HashMap<String,String> hashMap) {
        return userService.v6BindBySnsId( sdkWrapper.getAppId(),  AlriTraUtil.getDeviceId(),  sdkWrapper.getClientId(),  AlriTraUtil.getPhoneType(),  AlriTraUtil.getDeviceName(),
                 AlriTraUtil.getEncryptMac(),  AlriTraUtil.getIMEI(),  AlriTraUtil.getIMSI(),  AlriTraUtil.getAndroidId(),
                AlriTraUtil.getICCID(),  snsId,  snsToken, userId, pwd,Http.addCommonParames(hashMap))
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(SDKWrapper.getInstance().getContext()));
    }

    /**
     * Same identifier set as accountExistCheck, but sends no extra params, so the check depends
     * only on the device fields.
     */
    public Observable<JSONObject> deviceAccountExistCheck(final Context context) {
        return userService.v6deviceAccountExistCheck(sdkWrapper.getAppId(),AlriTraUtil.getDeviceId(), sdkWrapper.getClientId(),
                AlriTraUtil.getPhoneType(), AlriTraUtil.getDeviceName(), AlriTraUtil.getEncryptMac(),
                AlriTraUtil.getIMEI(), AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(), AlriTraUtil.getICCID())
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer(context));
    }

    /**
     * Uses the no-argument JSON transformer, so no Context reaches it. It sends IMSI, Android id,
     * encrypted MAC and the CMacAddr2 uuid with the account type and name.
     */
    public Observable<JSONObject> accountInfoCheck(String accountType, String accountName) {
        return userService.v6AccountInfoCheck(sdkWrapper.getAppId(), sdkWrapper.getClientId(),
                AlriTraUtil.getIMSI(), AlriTraUtil.getAndroidId(),
                AlriTraUtil.getEncryptMac(), CMacAddr2.getins().getUuid(), accountType, accountName)
                .subscribeOn(Schedulers.io())
                .compose(TyTransformer.<JSONObject>getJsonTransformer());
    }
}
