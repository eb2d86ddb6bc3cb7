/*
 * Serves as the game's single entry point into the SDK. It covers init, login, payment, exit, SNS
 * account info, SMS codes and forwarding of Android lifecycle callbacks, all reached through the
 * shared instance from getIns(). Most methods do little work themselves: they stamp a tracking id
 * or a stack-frame tag onto an analytics event through GASDKMnanger, register the caller's
 * callback with SDKCallBacks, then hand off to LoginManager, PayManager, SDKWrapper or
 * ThirdSDKManager, or publish a named EventBus topic. Every init overload funnels into one private
 * init, which gives SDKWrapper the activity, app id, client id and server that later login and pay
 * calls read back through SDKWrapper. The payment overloads funnel into two private pay methods,
 * which differ only in whether the passed uid must match the logged-in one.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrivik.log.ebarton.EventType;
import com.alritra.component.device.DeviceInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKWrapper;
import com.alritra.gamesdk.adtrack.TYTracking;
import com.alritra.gamesdk.android.GetSnsInfoImp;
import com.alritra.gamesdk.data.DataManager;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.model.InitParam;
import com.alritra.gamesdk.model.ServerLangEnum;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ActivityTaskStackUtil;
import com.alritra.gamesdk.util.AntiEmulatorUtil;
import com.alritra.gamesdk.util.PermissionsHelper;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no mutable state of its own; session state lives in SDKWrapper, SDKCallBacks and the
 * managers it calls. getIns() returns one shared instance, but the constructor is public as well,
 * so further instances can be created, and they all reach the same singletons underneath.
 */
public class SDKAPI {

    /**
     * Each tracking id built in this class is one of these letters followed by a random UUID
     * string with its first character removed, so the id stays 36 characters long. For example,
     * UUID "3f2a..." with prefix "P" becomes "Pf2a...". TYPE_TRACK_ID_TYPE and PAY_TRACK_ID_TYPE
     * hold the same letter, so loginByType ids and pay ids share a prefix.
     */
    private final String TYPE_TRACK_ID_TYPE = "P";//统一预处理的ID_TYPE
    private final String IDENTITY_TRACK_ID_TYPE = "I";//标识类别
    private final String PAY_TRACK_ID_TYPE = "P";//支付类别
    private final String CONSUME_TRACK_ID_TYPE = "C";//消耗类别
    /**
     * Used only by charge and payNew, which keeps their order ids apart from the P and C ids made
     * by the older pay overloads.
     */
    private final String NEW_PAY_TRACK_ID_TYPE = "N";//新支付类别

    /**
     * Returns the instance held by CREATOR. The holder class is initialised only on the first
     * call, and the JVM's class initialisation guarantees the instance is created once, even when
     * several threads call this at the same time.
     */
    public static SDKAPI getIns() {
        return CREATOR.ins;
    }

    public SDKAPI() {
    }

    private static final class CREATOR {
        private static final SDKAPI ins = new SDKAPI();
    }

    // ====================================================================
    // 初始化、登录和登出接口
    @Deprecated
    public void init(Activity act) {
        // The start time is taken first and passed down as a string, so the sdk_init_duration_time
        // in sdk_c_init_end also covers the config reads and the server fallback below.
        long startTime = System.currentTimeMillis();

        SDKLog.i("init");
        // Stores the activity before any config is read; onActivityCreate inside the private init
        // stores it again later.
        SDKWrapper.getInstance().setCurAct(act);
        String appId = SDKWrapper.getInstance()
                .getStringData("alritra_appId");
        String clientId = SDKWrapper.getInstance()
                .getStringData("alritra_clientId");
        SDKLog.i("init-appId : " + appId);
        SDKLog.i(clientId);

        // Both values must be non-empty; otherwise only an error is logged, and SDKWrapper.init
        // and the rest of the setup never run.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(clientId)) {
            // The packaged ty_server_url value wins. Only when it is empty or null does
            // getCachedServer supply a server, either from the local config file or from its
            // built-in default.
            String server = getStringServer();
            if (TextUtils.isEmpty(server)) {
                server = getCachedServer();
            }
            HashMap<String, String> logSDKParams = new HashMap<>();
            logSDKParams.put("sdk_interface_type", "init_params_1");
            logSDKParams.put("currentTime", String.valueOf(startTime));
            // appId must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException for something like "abc" and init then never happens.
            this.init(act, Integer.parseInt(appId), clientId, server, logSDKParams);
            SDKLog.i("init success");
        } else {
            SDKLog.e("sdk init illegal");
        }
    }

    @Deprecated
    public void init(Activity act, int appID) {
        long startTime = System.currentTimeMillis();
        SDKLog.i("init appId=" + appID);
        String clientId = SDKWrapper.getInstance()
                .getStringData("alritra_clientId");
        // Rewrites the hall segment of the configured client id with the given app id. With appID
        // 20, for example, the substring "0-hall6." becomes "0-hall20."; a client id without that
        // substring passes through unchanged.
        clientId = clientId.replace("0-hall6.", "0-hall" + appID + ".");
        SDKLog.e(clientId);
        // Same server choice as the one-argument overload: the packaged ty_server_url first, and
        // the cached or default server when that is empty.
        String server = getStringServer();
        if (TextUtils.isEmpty(server)) {
            server = getCachedServer();
        }
        HashMap<String, String> logSDKParams = new HashMap<>();
        logSDKParams.put("sdk_interface_type", "init_params_2");
        logSDKParams.put("currentTime", String.valueOf(startTime));
        this.init(act, appID, clientId, server, logSDKParams);
        SDKLog.i("init appId=" + appID + " success");
    }

    @Deprecated
    public void init(Activity act, int appId, String cid, String url) {
        // Uses the caller's client id and server URL exactly as given, with no config lookup and
        // no fallback server.
        long startTime = System.currentTimeMillis();
        HashMap<String, String> logSDKParams = new HashMap<>();
        logSDKParams.put("sdk_interface_type", "init_params_3");
        logSDKParams.put("currentTime", String.valueOf(startTime));
        this.init(act, appId, cid, url, logSDKParams);
    }

    public void init(InitParam param) throws Exception {
        // check() runs before the timestamp is taken, so if it throws, no tracking and no
        // initialisation happen and the exception leaves through this method's throws clause.
        param.check();
        long startTime = System.currentTimeMillis();
        HashMap<String, String> logSDKParams = new HashMap<>();
        logSDKParams.put("sdk_interface_type", "init_params_4");
        logSDKParams.put("currentTime", String.valueOf(startTime));
        init(param.getAct(), param.getAppId(), param.getClientId(),
                param.getServer(), logSDKParams);
    }

    /**
     * Shared body of every public init overload. logSDKParams carries the entry-point label
     * (init_params_1 to init_params_4) and the start time as strings, so the closing event can
     * report which overload was used and how long setup took.
     */
    private void init(Activity act, int appId, String cid, String url, HashMap<String, String> logSDKParams) {

        // DeviceInfo and DataManager are initialised from the application and its context ahead of
        // onActivityCreate and SDKWrapper.init.
        DeviceInfo.getInstance()
                .init(act.getApplication());
        DataManager.getInstance()
                .init(act.getApplicationContext());

        SDKLog.i("init appId=" + appId + " clientId=" + cid + "server=" + url);
        long startTime;
        // Falls back to the current time when no start time was passed; a non-numeric value makes
        // Long.parseLong throw. For example, a currentTime of "1000" with the final step done at
        // 1350 ms gives sdk_init_duration_time "350".
        if (TextUtils.isEmpty(logSDKParams.get("currentTime"))) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = Long
                    .parseLong(logSDKParams
                            .get("currentTime"));
        }
        // onActivityCreate runs before SDKWrapper.init. If the activity's intent carries
        // ExitGame=true, it ends the process there and none of the remaining steps run.
        onActivityCreate(act);
        // SDKWrapper receives the app id, client id and server before the analytics, ad-tracking
        // and device-id setup that follow. sdk_c_init_end is sent only after all of those calls
        // have returned.
        SDKWrapper.getInstance().init(act, appId, cid, url);
        GASDKMnanger.getInstance().init();
        TYTracking.getInstance().initAidAndNameSpace();
        TYTracking.getInstance().AppLaunch();
        ThirdSDKManager.getIns().initDeviceUniqueId();
        GASDKMnanger.getGASDK().track("sdk_c_init_end",
                SDKParamsBuilder.newInstance()
                        .append("sdk_init_duration_time", String.valueOf(System.currentTimeMillis() - startTime))
                        .append("sdk_interface_type", logSDKParams.get("sdk_interface_type")));
        SDKLog.i("init appId=" + appId + " clientId=" + cid + "server=" + url + " success");

    }

    /**
     * An empty or null server is ignored with an error log, and SDKWrapper.updateServer is not
     * called.
     */
    public void updateServer(String server) {
        if (!TextUtils.isEmpty(server)) {
            SDKWrapper.getInstance().updateServer(server);
            SDKLog.i("update server : " + server);
        } else {
            SDKLog.e("empty server");
        }
    }

    /**
     * Sends an sdk_c_verify event tagged with the method name and line number read from frame 2 of
     * the current thread's stack trace, then returns the packaged ty_server_url, which may be
     * empty. The same frame-2 sdk_c_verify tagging recurs in many public methods below.
     */
    private String getStringServer() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        return SDKWrapper.getInstance().getStringData("ty_server_url");
    }

    /**
     * Builds a path to a config.txt file in a fixed subfolder of the SDK buffer directory. It
     * returns that file's loginurl only when the file exists, its content is non-empty JSON and
     * loginurl is non-empty. A missing file, empty content, malformed JSON or an empty loginurl
     * all return the hard-coded default server.
     */
    private String getCachedServer() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        String server = "http://login.sdkhost.example/";
        String buildDir = SDKBufDir.GetBufDir("tuyooddz");
        String cachedServer = buildDir + File.separator
                + "tuyoodanjidoudizhu_123456";
        cachedServer = cachedServer + File.separator + "config.txt";

        File serverFile = new File(cachedServer);
        if (serverFile.exists()) {
            String serverString = SDKBufDir.readFile(cachedServer);
            if (!TextUtils.isEmpty(serverString)) {
                try {
                    // A JSONException is only printed, so malformed file content quietly leaves
                    // the default server in place.
                    JSONObject serverJson = new JSONObject(serverString);
                    if (!TextUtils.isEmpty(serverJson.optString("loginurl"))) {
                        server = serverJson.optString("loginurl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return server;
    }

    public void lightModeEnable() {
        SDKLog.i("Enable Light Mode");
        SDKWrapper.getInstance().setLightMode(true);
    }

    /**
     * 基于SDK指定登陆方式登录
     *
     * @param sdkName
     * @param cb
     */
    public void loginByType(String sdkName, final SDKCallBack.Login cb) {
        HashMap<String, String> logSDKParams = new HashMap<>();
        // P-prefixed login track id. It goes both into the start event and into logSDKParams,
        // which is handed to thirdLogin and, on failure, to loginFailed, so LoginManager sees the
        // same id as the start event.
        String login_identify_id = TYPE_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        String methodName = stackElements[2].getMethodName();
        logSDKParams.put("sdk_login_track_id", login_identify_id);
        logSDKParams.put("sdk_interface_type", methodName);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", sdkName)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", login_identify_id)
                        .append("sdk_event_type", "normal"));
        SDKLog.i("login begin" + sdkName);
        // Clears any SNS hook left by getSnsInfo, which installs one for its info-only flow, and
        // registers cb before thirdLogin starts.
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        SDKCallBacks.getIns().addLoginListener(cb);
        // A false return from thirdLogin is turned into loginFailed with code -1, the packaged
        // fail-type message and an event carrying cb, sdkName, the context and the tracking
        // params.
        if (!LoginManager.getInstance()
                .thirdLogin(SDKWrapper.getInstance().getContext(),
                        sdkName, true, logSDKParams)) {
            LoginEventData.Login loginEvent = new LoginEventData.Login();
            loginEvent.login = cb;
            loginEvent.sdkName = sdkName;
            loginEvent.context = SDKWrapper.getInstance().getContext();
            loginEvent.extras = logSDKParams;
            LoginManager.getInstance()
                    .loginFailed(-1, ThirdSDKManager.getString("ty_sdk_login_fail_type_error"), loginEvent);
        }
        SDKLog.i("login end");
    }

    /**
     * 获取注册过的登陆方式
     *
     * @return 注册了哪些方式登录
     */
    public List<String> getRegistLoginTypes() {
        // Records the sdk_c_verify event, then returns ThirdSDKManager's list of login types
        // unchanged.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("get Regist Login Types:");

        return ThirdSDKManager.getIns().getAllLoginTypes();
    }

    /**
     * 切换成账号登录
     */
    public void showLocalAccount(final SDKCallBack.Login cb) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("show local account.");
        // Registers cb with SDKCallBacks before opening the local account screen; unlike
        // loginByType, it leaves the SNS hook untouched.
        SDKCallBacks.getIns().addLoginListener(cb);
        LoginManager.getInstance()
                .showLocalAccount(SDKWrapper.getInstance().getContext());
    }

    /**
     * 其它方式直接登录
     */
    public void login(final SDKCallBack.Login cb) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("login begin");
        SDKCallBacks.getIns().addLoginListener(cb);
        // Same as login(false, cb): registers cb and starts LoginManager's login without the
        // local-account flag.
        LoginManager.getInstance().login(SDKWrapper.getInstance().getContext(), false);
        SDKLog.i("login end");
    }


    public void login(boolean isLocalAccount, final SDKCallBack.Login cb) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("login begin");
        SDKCallBacks.getIns().addLoginListener(cb);
        LoginManager.getInstance().login(SDKWrapper.getInstance().getContext(), isLocalAccount);
        SDKLog.i("login end");
    }

    /**
     * 基于SDK直接登录
     *
     * @param context
     * @param sdkName
     */
    public void thirdLogin(final Context context, String sdkName) {
        // Follows loginByType but takes the context from the caller and registers no listener; on
        // failure, the event handed to loginFailed has a null login callback.
        HashMap<String, String> logSDKParams = new HashMap<>();
        String login_identify_id = TYPE_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        String methodName = stackElements[2].getMethodName();
        logSDKParams.put("sdk_login_track_id", login_identify_id);
        logSDKParams.put("sdk_interface_type", methodName);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", sdkName)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", login_identify_id)
                        .append("sdk_event_type", "normal"));

        SDKLog.i("login begin" + sdkName);
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        if (!LoginManager.getInstance().thirdLogin(context, sdkName, true, logSDKParams)) {
            LoginEventData.Login loginEvent = new LoginEventData.Login();
            loginEvent.login = null;
            loginEvent.sdkName = sdkName;
            loginEvent.context = context;
            loginEvent.extras = logSDKParams;
            LoginManager.getInstance()
                    .loginFailed(-1, ThirdSDKManager.getString("ty_sdk_login_fail_type_error"), loginEvent);
        }


        // A second sdk_c_verify event is sent after the login attempt, tagged from a freshly
        // captured stack trace.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackTraceElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackTraceElements[2].getLineNumber())));
    }

    /**
     * 切换登录接口
     */
    public void switchAccount(final SDKCallBack.Login cb) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("switchAccount");
        // Clears the SNS hook and registers cb before LoginManager.switchAccount(), the same order
        // loginByType uses.
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        SDKCallBacks.getIns().addLoginListener(cb);
        LoginManager.getInstance().switchAccount();
    }

    /**
     * 切换成登录接口
     *
     * @param sdkName
     * @param cb
     */
    public void switchAccount(String sdkName, final SDKCallBack.Login cb) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        // sdkName appears only in this log line; the switch itself is identical to the
        // one-argument overload.
        SDKLog.i("switchAccount sdkName=" + sdkName);
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        SDKCallBacks.getIns().addLoginListener(cb);
        LoginManager.getInstance().switchAccount();
    }

    /**
     * 绑定手机号接口
     *
     * @param cb
     */
    public void bindAccountByMobile(final SDKCallBack.Login cb) {
        // Registers the listener first. The bind screen then opens for the current uid when
        // SDKWrapper has one, and without a uid otherwise.
        SDKCallBacks.getIns().addLoginListener(cb);
        if (!TextUtils.isEmpty(SDKWrapper.getInstance().getUid())) {
            LoginManager.getInstance().showBindActivity(true, SDKWrapper.getInstance().getUid());
        } else {
            LoginManager.getInstance().showBindActivity();
        }

        // The sdk_c_verify event is recorded after the bind screen has been requested.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
    }

    /**
     * Equivalent to logout(true).
     */
    public void logout() {
        SDKLog.i("logout");
        LoginManager.getInstance().logout(true);

    }

    public void logout(boolean traditional) {
        SDKLog.i("logout");
        LoginManager.getInstance().logout(traditional);
    }

    // ====================================================================
    // 支付接口，不校验uid
    public void pay(final String productID, final String productName, String productCount, final SDKCallBack.Pay cb, String extraInfo) {
        // Passes bizId -1, which the private pay turns into an empty gameId. No uid is given, so
        // the overload without a uid check is chosen.
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "pay_no_check_user_1");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CHARGE_DIRECT, extraInfo, -1, cb, hashMap);
    }

    /**
     * 支付的接口，不校验uid
     */
    public void pay(final String productID, final String productName, String productCount, int bizId, final SDKCallBack.Pay cb, String appInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "pay_no_check_user_2");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CHARGE_DIRECT, appInfo, bizId, cb, hashMap);
    }

    /**
     * 支付的接口，不校验uid
     */
    public void pay(final String productID, final String productName, String productCount, int bizId, final SDKCallBack.Pay cb, String appInfo, HashMap<String, String> hashMap) {
        // A null map is replaced with a new one. Otherwise the caller's own map is written into,
        // so sdk_interface_type and later sdk_order_track_id end up in the object the caller
        // passed.
        hashMap = hashMap == null ? new HashMap() : hashMap;
        hashMap.put("sdk_interface_type", "pay_no_check_user_3");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CHARGE_DIRECT, appInfo, bizId, cb, hashMap);
    }

    /**
     * 支付的接口，校验uid
     */
    public void pay(final String productID, final String productName, String productCount, String uid, String extraInfo, final SDKCallBack.Pay cb) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "pay_check_user_1");
        // Passing uid selects the checking private pay, where the request goes ahead only when uid
        // equals SDKWrapper's current uid.
        this.pay(productID, productName, productCount, PayEventData.ProductType.CHARGE_DIRECT, uid, -1, extraInfo, cb, hashMap);
    }

    /**
     * 支付接口，校验uid
     */
    public void pay(final String productID, final String productName, String productCount, String uid, int bizId, String extraInfo, final SDKCallBack.Pay cb) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "pay_check_user_2");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CHARGE_DIRECT, uid, bizId, extraInfo, cb, hashMap);
    }

    /**
     * 钻石消耗接口，校验uid
     */
    public void consumeDiamond(final String productID, final String productName, String productCount, String uid, String extraInfo, final SDKCallBack.Pay cb) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "consume_check_user_1");
        // Same path as pay with a uid check, but CONSUME_DIAMOND gives a C-prefixed track id and
        // the diamond-consume start and fail event names.
        this.pay(productID, productName, productCount, PayEventData.ProductType.CONSUME_DIAMOND, uid, -1, extraInfo, cb, hashMap);
    }

    /**
     * 钻石消耗接口，校验uid
     */
    public void consumeDiamond(final String productID, final String productName, String productCount, String uid, int bizId, String extraInfo, final SDKCallBack.Pay cb) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "consume_check_user_2");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CONSUME_DIAMOND, uid, bizId, extraInfo, cb, hashMap);
    }

    /**
     * 钻石消耗接口，不校验uid
     */
    public void consumeDiamond(final String productID, final String productName, String productCount, final SDKCallBack.Pay cb, String extraInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "consume_no_check_user_1");
        // Diamond consumption without a uid check, with bizId -1 and therefore an empty gameId.
        this.pay(productID, productName, productCount, PayEventData.ProductType.CONSUME_DIAMOND, extraInfo, -1, cb, hashMap);
    }

    /**
     * 钻石消耗接口，不校验uid
     */
    public void consumeDiamond(final String productID, final String productName, String productCount, int bizId, final SDKCallBack.Pay cb, String extraInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("sdk_interface_type", "consume_no_check_user_2");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CONSUME_DIAMOND, extraInfo, bizId, cb, hashMap);
    }

    /**
     * 钻石消耗接口，不校验uid
     */
    public void consumeDiamond(final String productID, final String productName, String productCount, int bizId, final SDKCallBack.Pay cb, String extraInfo, HashMap<String, String> hashMap) {
        // As with the matching pay overload, the caller's non-null map is written into and then
        // carried as the request's extra data.
        hashMap = hashMap == null ? new HashMap() : hashMap;
        hashMap.put("sdk_interface_type", "consume_no_check_user_3");
        this.pay(productID, productName, productCount, PayEventData.ProductType.CONSUME_DIAMOND, extraInfo, bizId, cb, hashMap);
    }

    /**
     * 支付的具体逻辑
     */
    private void pay(final String productID, final String productName, String productCount, PayEventData.ProductType productType, String uid, int bizId, String extraInfo, final SDKCallBack.Pay cb, HashMap<String, String> hashMap) {
        // Uid-checking pay body. It labels the events, makes an order track id, sends a start
        // event, then either publishes PAY_BEGIN or reports a failure straight to cb with code 3
        // for a uid mismatch or -2 when offline.
        SDKLog.i("pay");
        // Only the map-accepting public overloads can pass a caller's map; this replaces null so
        // the puts below never hit a null map.
        hashMap = hashMap == null ? new HashMap() : hashMap;
        //支付入口打点
        String pay_track_interface_type = "";
        // An absent or null sdk_interface_type leaves the label empty in every event this call
        // sends.
        if (hashMap.containsKey("sdk_interface_type") && hashMap.get("sdk_interface_type") != null) {
            pay_track_interface_type = hashMap.get("sdk_interface_type");
        }
        String order_track_id;
        // productType must be non-null, because equals is called on it; the public overloads
        // always pass CHARGE_DIRECT or CONSUME_DIAMOND.
        boolean isRealPay = productType.equals(PayEventData.ProductType.CHARGE_DIRECT);
        if (isRealPay) {
            order_track_id = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        } else {
            order_track_id = CONSUME_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        }

        // The id is stored statically on SDKParamsBuilder and also placed in hashMap, so it
        // travels with the request as data.extra.
        SDKParamsBuilder.setOrderTrackId(order_track_id);
        hashMap.put("sdk_order_track_id", order_track_id);

        GASDKMnanger.getGASDK().track(EventType.PAY, isRealPay ? "sdk_c_pay_start" : "sdk_c_diamond_consume_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_product_id", productID)
                        .append("sdk_product_count", productCount)
                        .append("sdk_game_order_id", extraInfo)
                        .append("sdk_interface_type", pay_track_interface_type)
                        .append("sdk_order_track_id", order_track_id)
                        .append("sdk_event_type", "normal"));

        // The network check comes first, so an offline call fails with -2 whatever the uid is.
        if (SDKWrapper.getInstance().isNetAvailable()) {
            // Requires a non-empty uid equal to SDKWrapper's current uid. For example, uid "1001"
            // while the session holds "1002", or an empty uid, fails with code 3 and nothing is
            // published.
            if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, SDKWrapper.getInstance().getUid())) {
                PayEventData.PayReq data = new PayEventData.PayReq();
                data.prodId = productID;
                data.prodName = productName;
                data.pay = cb;
                data.productType = productType;
                data.appInfo = extraInfo;
                // -1 means no business id and maps to an empty gameId; any other value, 0
                // included, is sent as its decimal string.
                if (bizId == -1) {
                    data.gameId = "";
                } else {
                    data.gameId = String.valueOf(bizId);
                }
                data.prodCount = productCount;
                data.extra = hashMap;
                // The request is handed off as a PAY_BEGIN event with cb inside data.pay. This
                // method returns without waiting for the outcome.
                EventBus.publish("PAY_BEGIN", data);
            } else {
                GASDKMnanger.getGASDK().track(EventType.PAY, isRealPay ? "sdk_c_pay_fail" : "sdk_c_diamond_consume_fail",
                        SDKParamsBuilder.newInstance()
                                .append("sdk_product_id", productID)
                                .append("sdk_product_count", productCount)
                                .append("sdk_game_order_id", extraInfo)
                                .append("sdk_interface_type", pay_track_interface_type)
                                .append("sdk_order_track_id", order_track_id)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", "tyUid dose not match! need relogin!")
                                .append("sdk_error_code", String.valueOf(3)));
                // cb is called directly on both failure paths without a null check, so callers
                // must pass a callback. The message is a JSON string whose result.code is 1, while
                // the callback's own code is 3.
                cb.callback(3, "{\"result\":{\"code\": 1,\"info\":\"tyUid dose not match! need relogin!\"}}");
            }
        } else {
            SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_net_error_0"));
            GASDKMnanger.getGASDK().track(EventType.PAY, isRealPay ? "sdk_c_pay_fail" : "sdk_c_diamond_consume_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_product_id", productID)
                            .append("sdk_product_count", productCount)
                            .append("sdk_game_order_id", extraInfo)
                            .append("sdk_interface_type", pay_track_interface_type)
                            .append("sdk_order_track_id", order_track_id)
                            .append("sdk_error_msg", "网络异常!")
                            .append("sdk_error_code", String.valueOf(-2))
                            .append("sdk_event_type", "abnormal"));
            // The offline failure shows the network-error toast, tracks code -2, then calls cb
            // with -2 and a null message.
            cb.callback(-2, null);
        }
    }

    /**
     * 支付的具体逻辑
     */
    private void pay(final String productID, final String productName, String productCount, PayEventData.ProductType productType, String extraInfo, int bizId, final SDKCallBack.Pay cb, HashMap hashMap) {
        // Same steps as the uid-checking pay minus the uid comparison: with the network up, the
        // request is always published as PAY_BEGIN, and the only failure reported here is the
        // offline one with code -2.
        SDKLog.i("pay");
        hashMap = hashMap == null ? new HashMap() : hashMap;
        //支付入口打点
        String pay_track_interface_type = "";
        if (hashMap.containsKey("sdk_interface_type") && hashMap.get("sdk_interface_type") != null) {
            pay_track_interface_type = (String) hashMap.get("sdk_interface_type");
        }
        String order_track_id;
        // As in the other body, productType must be non-null and decides between the P and C
        // prefixes and between the pay and diamond-consume event names.
        boolean isRealPay = productType.equals(PayEventData.ProductType.CHARGE_DIRECT);
        if (isRealPay) {
            order_track_id = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        } else {
            order_track_id = CONSUME_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        }

        SDKParamsBuilder.setOrderTrackId(order_track_id);
        hashMap.put("sdk_order_track_id", order_track_id);

        GASDKMnanger.getGASDK().track(EventType.PAY, isRealPay ? "sdk_c_pay_start" : "sdk_c_diamond_consume_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_product_id", productID)
                        .append("sdk_product_count", productCount)
                        .append("sdk_game_order_id", extraInfo)
                        .append("sdk_interface_type", pay_track_interface_type)
                        .append("sdk_order_track_id", order_track_id)
                        .append("sdk_event_type", "normal"));
        if (SDKWrapper.getInstance().isNetAvailable()) {
            {
                // Builds the same PayReq fields as the uid-checking body, including the -1 to
                // empty gameId rule, with hashMap as extra.
                PayEventData.PayReq data = new PayEventData.PayReq();
                data.prodId = productID;
                data.prodName = productName;
                data.pay = cb;
                data.productType = productType;
                data.appInfo = extraInfo;
                if (bizId == -1) {
                    data.gameId = "";
                } else {
                    data.gameId = String.valueOf(bizId);
                }
                data.prodCount = productCount;
                data.extra = hashMap;
                EventBus.publish("PAY_BEGIN", data);
            }
        } else {
            SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_net_error_0"));
            GASDKMnanger.getGASDK().track(EventType.PAY, isRealPay ? "sdk_c_pay_fail" : "sdk_c_diamond_consume_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_product_id", productID)
                            .append("sdk_product_count", productCount)
                            .append("sdk_game_order_id", extraInfo)
                            .append("sdk_interface_type", pay_track_interface_type)
                            .append("sdk_order_track_id", order_track_id)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "网络异常!")
                            .append("sdk_error_code", String.valueOf(-2)));
            cb.callback(-2, null);
        }
    }


    /**
     * 充值逻辑
     * @param req
     * @param cb
     */
    public void charge(final PayEventData.PayReq req, final SDKCallBack.Base1 cb) {
        // Fills defaults on the caller's request object itself: a missing extra gets a new map, an
        // empty or null gameId becomes "", and an empty prodCount becomes "1".
        SDKLog.i("charge begin");
        if (req.extra == null) {
            req.extra = new HashMap();
        }
        if (TextUtils.isEmpty(req.gameId)) {
            req.gameId = "";
        }
        if (TextUtils.isEmpty(req.prodCount)) {
            req.prodCount = "1";
        }
        // Always writes a fresh N-prefixed track id and the new_pay label, replacing any already
        // in req.extra, then passes req and cb to PayManager.charge. No network check or start
        // event happens here.
        String order_track_id = NEW_PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        req.extra.put("sdk_order_track_id", order_track_id);
        req.extra.put("sdk_interface_type", "new_pay");
        PayManager.getIns().charge(req, cb);
    }


    /**
     * 支付逻辑
     * @param payType
     */
    public void payNew(PayEventData.PayData data, PayType payType, final SDKCallBack.Pay cb) {
        // Normalises data in place, chooses the callback, sends a start event, and then either
        // fails early with code 3 or 1 or hands data to PayManager.thirdSDKPay.
        SDKLog.i("payNew begin");
        if (data.payReq.extra == null) {
            data.payReq.extra = new HashMap();
        }
        // A missing product type defaults to a direct charge.
        if (data.payReq.productType == null) {
            data.payReq.productType = PayEventData.ProductType.CHARGE_DIRECT;
        }
        String order_track_id = null;
        // An existing non-empty sdk_order_track_id in extra is kept, so a request that already
        // carries an id keeps it through payment; otherwise a new N-prefixed id is made.
        if (data.payReq.extra.containsKey("sdk_order_track_id") && !TextUtils.isEmpty(data.payReq.extra.get("sdk_order_track_id"))) {
            order_track_id = data.payReq.extra.get("sdk_order_track_id");
        } else {
            order_track_id = NEW_PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        }
        // ProductInfo is rebuilt from payReq when absent or lacking a prodId, taking the current
        // uid and client id from SDKWrapper. prodCount must parse as an int: "3" gives 3, empty
        // gives 1, and "x" makes parseInt throw.
        if (data.productInfo == null || TextUtils.isEmpty(data.productInfo.prodId)) {
            data.productInfo = new ProductInfo();
            data.productInfo.prodId = data.payReq.prodId;
            data.productInfo.userId = SDKWrapper.getInstance()
                    .getUid();
            data.productInfo.prodName = data.payReq.prodName;
            if (!TextUtils.isEmpty(data.payReq.prodCount)) {
                data.productInfo.prodCount = Integer.parseInt(data.payReq.prodCount);
            } else {
                data.productInfo.prodCount = 1;
            }
            data.productInfo.prodPrice = data.payReq.prodPrice;
            data.productInfo.clientId = SDKWrapper.getInstance()
                    .getClientId();
        }
        // The cb argument is only a fallback. A callback already set on payReq takes precedence,
        // and whichever one wins is registered with SDKCallBacks.
        if (data.payReq.pay == null) {
            data.payReq.pay = cb;
        }
        data.payType = payType;
        SDKCallBacks.getIns().setPayCallback(data.payReq.pay);
        data.payReq.extra.put("sdk_order_track_id", order_track_id);
        data.payReq.extra.put("sdk_interface_type", "new_pay");

        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_pay_type", payType != null ? payType.paytype : "")
                        .append("sdk_product_id", data.payReq.prodId)
                        .append("sdk_product_count", data.payReq.prodCount)
                        .append("sdk_game_order_id", data.payReq.appInfo)
                        .append("sdk_interface_type", "new_pay")
                        .append("sdk_order_track_id", order_track_id)
                        .append("sdk_event_type", "normal"));

        // A missing login ends the flow with code 3. This check comes after the callback was
        // registered and the start event was sent, so both happen even for a caller who is not
        // logged in.
        if (TextUtils.isEmpty(SDKWrapper.getInstance().getUid())) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_pay_type", payType != null ? payType.paytype : "")
                            .append("sdk_product_id", data.payReq.prodId)
                            .append("sdk_product_count", data.payReq.prodCount)
                            .append("sdk_game_order_id", data.payReq.appInfo)
                            .append("sdk_interface_type", "new_pay")
                            .append("sdk_order_track_id", order_track_id)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "tyUid dose not match! need relogin!")
                            .append("sdk_error_code", String.valueOf(3)));
            if (data.payReq.pay != null) {
                data.payReq.pay.callback(3, "tyUid dose not match! need relogin!");
            }
            return;
        }
        // A null payType, or one with an empty paytype, fails with code 1. The callback calls in
        // this method are guarded against null, so a request without any callback just ends after
        // the fail event.
        if (payType != null && !TextUtils.isEmpty(payType.paytype)) {
            PayManager.getIns().thirdSDKPay(data, payType);
        } else  {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_pay_type", payType != null ? payType.paytype : "")
                            .append("sdk_product_id", data.payReq.prodId)
                            .append("sdk_product_count", data.payReq.prodCount)
                            .append("sdk_game_order_id", data.payReq.appInfo)
                            .append("sdk_interface_type", "new_pay")
                            .append("sdk_order_track_id", order_track_id)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "payType is empty!")
                            .append("sdk_error_code", String.valueOf(1)));
            if (data.payReq.pay != null) {
                data.payReq.pay.callback(1, "payType is empty!");
            }
        }
    }


    /**
     * 透传接口
     */
    public void thirdExtend(String ext, SDKCallBack.Extend cb) {
        // Wraps the string and callback unchanged in a Login payload and publishes
        // THIRD_EXTEND_INTERFACE; ext is not validated here.
        SDKLog.i("third extend : " + ext);
        LoginEventData.Login loginData = new LoginEventData.Login();
        loginData.thirdExtendInfo = ext;
        loginData.extend = cb;
        EventBus.publish("THIRD_EXTEND_INTERFACE", loginData);



    }


    /**
     * 退出接口
     */
    public void exit(String sdkName, SDKCallBack.Exit cb) {
        SDKLog.w("exit : " + sdkName);
        LoginEventData.Login loginData = new LoginEventData.Login();
        // A configured exit SDK from SDKWrapper overrides the name the caller passed, so sdkName
        // is used only when none is configured.
        String exitSDK = SDKWrapper.getInstance().getExitSDK();
        if (!TextUtils.isEmpty(exitSDK)) {
            sdkName = exitSDK;
        }
        loginData.exit = cb;
        loginData.sdkName = sdkName;
        EventBus.publish("THIRD_SDK_EXIT", loginData);
    }

    /**
     * 退出接口
     */
    public void exit(SDKCallBack.Exit cb) {
        SDKLog.w("AlriTra exit without name");
        LoginEventData.Login loginData = new LoginEventData.Login();
        loginData.exit = cb;
        // With no configured exit SDK, the packaged "alritra_third_exit" value is used as the name.
        String exitSDk = SDKWrapper.getInstance().getExitSDK();
        if (TextUtils.isEmpty(exitSDk)) {
            exitSDk = SDKWrapper.getInstance().getStringData("alritra_third_exit");
        }
        loginData.sdkName = exitSDk;
        EventBus.publish("THIRD_SDK_EXIT", loginData);
    }

    /**
     * 最终退出接口
     * @param sdkName
     */
    public void finalExit(String sdkName) {
        SDKLog.i("finalExit");
        // Publishes THIRD_SDK_EXIT_FINALLY with an empty Login payload, then records sdk_c_verify.
        EventBus.publish("THIRD_SDK_EXIT_FINALLY", new LoginEventData.Login());
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
    }

    /**
     * 显示悬浮球接口
     */
    public void showFloatWin() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        // Both float-window events carry a null payload; only the topic name tells subscribers
        // whether to show or hide.
        EventBus.publish("VIEW_FLOAT_WIN_SHOW", null);
    }

    /**
     * 隐藏悬浮球接口
     */
    public void hideFloatWin() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        EventBus.publish("VIEW_FLOAT_WIN_HIDE", null);
    }

    /**
     * 获取当前sdk的语言参数
     *
     * @return
     */
    public ServerLangEnum getCurrentServerLanguage() {
        // Both language methods just read or write the value held by SDKWrapper.
        return SDKWrapper.getInstance().getCurrentServerLanguage();
    }

    /**
     * 设置当前sdk的语言参数
     */
    public void setServerLanguage(ServerLangEnum serverLang) {
        SDKWrapper.getInstance().setServerLanguage(serverLang);
    }

    // ====================================================================
    // 生命周期相关接口
    public void onApplicationCreate(Application application) {
        SDKLog.i("onApplicationCreate");
        // APPLICATION_CREATE is published before the crash handler, ThirdSDKManager and the
        // activity stack tracker are set up, so its subscribers run ahead of those steps.
        EventBus.publish("APPLICATION_CREATE", application);
        //异常捕捉相关支持机制初始化
        CrashHandler.get().init();
        ThirdSDKManager.getIns().init(application);

        ActivityTaskStackUtil.init(application);
        SDKLog.i("onApplicationCreate success");
    }

    public boolean onPluginCreate(Application application) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("onPluginCreate");
        // Returns ThirdSDKManager's result unchanged after recording sdk_c_verify.
        return ThirdSDKManager.getIns().onPluginCreate(application);
    }

    public void onAttachBaseContext(Context context, Application application) {
        // Forwards both arguments to ThirdSDKManager without logging or tracking.
        ThirdSDKManager.getIns().onAttachBaseContext(context, application);

    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKLog.i("onConfigurationChanged");
        ThirdSDKManager.getIns().onConfigurationChanged(newConfig);
    }

    public void onActivityCreate(Activity act) {
        SDKLog.i("onActivityCreate");
        // An ExitGame=true intent extra turns creation into shutdown. The registered user-action
        // callback, if any, gets USER_ACTION_CODE_EXIT, the activity finishes, and the process is
        // killed, so no event is published and the return is not reached in practice.
        if (act.getIntent().getBooleanExtra("ExitGame", false)) {
            SDKLog.i("exitGame", "handle GameActivity with ExitGame");
            if (SDKCallBacks.getIns().getUserAction() != null) {
                SDKCallBacks.getIns().getUserAction().callback(SDKCallBack.UserAction.USER_ACTION_CODE_EXIT);
            }
            act.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        // ACTIVITY_CREATE is published before setCurAct, so its subscribers run before this
        // activity is stored in SDKWrapper.
        EventBus.publish("ACTIVITY_CREATE", act);
        SDKLog.i("onActivityCreate----->AntiEmulatorUtil.getInstance().init");
        AntiEmulatorUtil.getInstance().init(act);
        SDKLog.i("onActivityCreate----->SDKWrapper.getInstance().setCurAct");
        SDKWrapper.getInstance().setCurAct(act);
        SDKLog.i("onActivityCreate----->ThirdSDKWrapper.get().init");
        ThirdSDKWrapper.get().init();
        SDKLog.i("onActivityCreate success");
    }

    public void onLauncherActivityCreate(Activity act) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        Log.w("xoxo", "onLauncherActivityCreate");
        EventBus.publish("LAUNCHER_ACTIVITY_CREATE", act);
    }

    /**
     * Relaunches the activity class that SDKWrapper recorded as top, resolved in this app's
     * package and carrying its saved extras. The launch goes through SDKWrapper's stored activity
     * rather than act, and nothing happens when no top activity name is recorded.
     */
    private void recoverState(Activity act) {
        if (!TextUtils.isEmpty(SDKWrapper.getInstance().getTopAct())) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(act.getPackageName(),
                    SDKWrapper.getInstance().getTopAct());
            intent.setComponent(cn);
            intent.putExtras(SDKWrapper.getInstance().getTopData());
            SDKWrapper.getInstance().getAct().startActivity(intent);
        }
    }

    public void onBackPressed(Activity act) {
        SDKLog.i("onBackPressed");
        EventBus.publish("ACTIVITY_BACK_PRESSED", act);
    }

    public void onActivityDestroy(Activity act) {
        SDKLog.i("onActivityDestroy");
        EventBus.publish("ACTIVITY_DESTROY", act);
        // Besides publishing the event, this releases DataManager and LocalDataManager and tells
        // ThirdSDKManager about the destroy, in that order.
        DataManager.getInstance().release();
        LocalDataManager.getIns().release();
        ThirdSDKManager.getIns().onDestory();
    }

    public void onActivityStop(Activity act) {
        SDKLog.i("onActivityStop");
        EventBus.publish("ACTIVITY_STOP", act);
    }

    public void onActivityPause(Activity act) {
        SDKLog.i("onActivityPause");
        EventBus.publish("ACTIVITY_PAUSE", act);
    }

    public void onActivityRestart(Activity act) {
        SDKLog.i("onActivityRestart");
        EventBus.publish("ACTIVITY_RESTART", act);
        // recoverState runs after ACTIVITY_RESTART subscribers have been notified.
        recoverState(act);
    }

    public void onActivityStart(Activity act) {
        SDKLog.i("onActivityStart");
        EventBus.publish("ACTIVITY_START", act);
    }

    public void onNewIntent(Intent intent) {
        SDKLog.i("onNewIntent");
        EventBus.publish("ACTIVITY_NEW_INTENT", intent);
    }

    public void onLauncherNewIntent(Intent intent) {
        SDKLog.i("onLauncherNewIntent");
        EventBus.publish("LAUNCHER_ACTIVITY_NEW_INTENT", intent);
    }

    public void onLauncherResume(Activity act) {
        SDKLog.i("onLauncherResume");
        EventBus.publish("LAUNCHER_RESUME", act);
    }

    public void onActivityResume(Activity act) {
        SDKLog.i("onActivityResume");
        EventBus.publish("ACTIVITY_RESUME", act);
        // Also forwards the resume to PayManager and AlriTraUtil, after the ACTIVITY_RESUME
        // subscribers.
        PayManager.getIns().onResume(act);
        AlriTraUtil.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.i("onActivityResult");
        // The three result values are wrapped in one GameEventData.ActivityResult so subscribers
        // get them as a single payload.
        EventBus.publish("ACTIVITY_RESULT", new GameEventData.ActivityResult(requestCode, resultCode, data));
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKLog.i("onRequestPermissionsResult");
        // The permission result is published under the PERMISSIONS_PAUSE topic, wrapped with its
        // request code, permissions and grant results; subscribers have to listen on that name.
        EventBus.publish("PERMISSIONS_PAUSE", new GameEventData.ActivityPermissonResult(requestCode, permissions, grantResults));
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        EventBus.publish("ACTIVITY_SAVEINSTANCE", outState);
    }

    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {
        EventBus.publish("ACTIVITY_RESTOREINSTANCE", savedInstanceState);
    }

    // ====================================================================
    // V6相关接口
    //获取设置昵称验证码
    public void getV6VerfyCode(String mobile, String codeType, SDKCallBack.Base1 cb) {
        // Builds an I-prefixed track id that goes both into the start event and, through params,
        // to LoginManager. The logged purpose is ThirdSDKManager's mapping of codeType.
        HashMap<String, String> params = new HashMap<>();
        String login_track_id = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        params.put("sdk_login_track_id", login_track_id);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(codeType))
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_track_id)
                        .append("sdk_event_type", "normal"));
        LoginManager.getInstance().getV6VerfyCode(mobile, codeType, cb, params);
    }

    //修改通行证绑定的手机号
    public void exchangeMobile(final String mobile, final String pwd,
                               final String newMobile, final String code, String url,
                               final SDKCallBack.Base1 cb) {
        // Hands newMobile, code and pwd to LoginManager with null in the fourth position, then
        // records sdk_c_verify.
        LoginManager.getInstance().exchangeMobile(newMobile, code, pwd, null, url,
                cb);
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
    }

    // ====================================================================
    // SNS相关接口
    public void getSnsInfo(String sdkName, SDKCallBack<SnsInfo> cb) {
        SDKLog.i("login begin" + sdkName);
        // Fetches third-party account info without logging in. The GetSnsInfoImp hook wraps cb,
        // and thirdLogin gets false where loginByType passes true.
        HashMap logSDKParams = new HashMap();
        String login_identify_id = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        logSDKParams.put("sdk_login_track_id", login_identify_id);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", sdkName)
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_identify_id)
                        .append("sdk_event_type", "normal"));
        SDKCallBacks.getIns().setSnsCallbackHook(new GetSnsInfoImp(sdkName, cb));
        // If thirdLogin refuses sdkName, cb gets code 1 and a SnsInfo whose extras hold the track
        // id, and a fail event with the same id is recorded.
        if (!LoginManager.getInstance().thirdLogin(SDKWrapper.getInstance().getContext(), sdkName, false, logSDKParams)) {
            SnsInfo info = new SnsInfo();
            info.extras = new Bundle();
            info.extras.putString("sdk_login_track_id", login_identify_id);
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_login_channel_type", sdkName)
                            .append("sdk_error_msg", "拉起三方授权失败，登录方式不合法")
                            .append("sdk_error_code", String.valueOf(1))
                            .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                            .append("sdk_login_track_id", login_identify_id)
                            .append("sdk_event_type", "abnormal"));
            cb.call(1, info, ThirdSDKManager.getString("ty_sdk_login_fail_type_error"));
        }
        SDKLog.i("login end");
    }

    public void loginBySnsInfo(SnsInfo snsInfo, SDKCallBack.Login loginCb) {
        // Reuses the track id in snsInfo.ids when one is present, so these events line up with
        // earlier steps for the same account info; otherwise a new I-prefixed id is made. A null
        // snsInfo logs an empty channel type and is still passed to LoginManager.
        String login_track_id = snsInfo != null && snsInfo.ids != null && !TextUtils.isEmpty(snsInfo.ids.get("sdk_login_track_id"))
                ? snsInfo.ids.get("sdk_login_track_id")
                : IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", snsInfo != null ? snsInfo.type : "")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_track_id)
                        .append("sdk_event_type", "normal"));
        // The listener is registered with SDKCallBacks and loginCb is also passed directly to
        // LoginManager.
        SDKCallBacks.getIns().addLoginListener(loginCb);
        LoginManager.getInstance().loginBySnsInfo(snsInfo, loginCb);
    }

    // 校验SnsInfo合法性
    public void checkSnsInfo(SnsInfo snsInfo, SDKCallBack.Base1 cb) {
        // Same track-id reuse rule as loginBySnsInfo, here for the sdk_c_check_snsinfo_start
        // event.
        String login_track_id = snsInfo != null && snsInfo.ids != null && !TextUtils.isEmpty(snsInfo.ids.get("sdk_login_track_id"))
                ? snsInfo.ids.get("sdk_login_track_id")
                : IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);


        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_check_type", snsInfo != null ? snsInfo.type : "")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_track_id)
                        .append("sdk_event_type", "normal"));

        LoginManager.getInstance().checkSnsInfo(snsInfo, cb);
    }

    // 绑定三方账号
    public void bindBySnsId(SnsInfo snsInfo, String userId, SDKCallBack.Base1 cb) {
        // Same track-id reuse rule, for the bind start event, before userId and snsInfo go to
        // LoginManager.
        String login_track_id = snsInfo != null && snsInfo.ids != null && !TextUtils.isEmpty(snsInfo.ids.get("sdk_login_track_id"))
                ? snsInfo.ids.get("sdk_login_track_id")
                : IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_bind_type", snsInfo != null ? snsInfo.type : "")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_track_id)
                        .append("sdk_event_type", "normal"));

        LoginManager.getInstance().bindBySnsId(snsInfo, userId, cb);
    }

    public void checkDevice(SDKCallBack.Base1 cb) {
        LoginManager.getInstance().checkDevice(cb);
    }

    //临时token登录
    public void loginByToken(String ticket, final SDKCallBack.Login cb) {
        HashMap<String, String> logSDKParams = new HashMap<>();
        // Token logins use their own T prefix: "T" plus 35 UUID characters, carried in
        // logSDKParams to LoginManager.
        String login_track_id = "T" + UUID.randomUUID().toString().substring(1);
        logSDKParams.put("sdk_login_track_id", login_track_id);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_track_id)
                        .append("sdk_event_type", "normal"));
        SDKCallBacks.getIns().addLoginListener(cb);
        LoginManager.getInstance().loginByToken(ticket, cb, logSDKParams);
    }

    // ====================================================================
    //推送SDK检测
    public void checkPushPre(SDKCallBack.Cpp cpp) {

        // Records sdk_c_verify before delegating the push check to AlriTraUtil with the caller's
        // callback.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        SDKLog.i("check1");
        AlriTraUtil.checkPushPre(cpp);
    }

    // 检查并申请权限
    public boolean checkPermissions(Context context, String[] permissions, String tips) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
        // Delegates both the check and the request to PermissionsHelper with a fixed request code
        // and returns its result.
        return PermissionsHelper.checkAndRequestPermissions(context, permissions, tips, 98);
    }

    //获取deviceid
    public void getDeviceId(SDKCallBack.Base1 base1) {
        // Calls SDKWrapper first and records sdk_c_verify afterwards.
        SDKWrapper.getInstance().getDeviceId(base1);
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));

    }

    //获取deviceid
    public void getDeviceId(SDKCallBack.DeviceInfo info){
        // Same lookup with a DeviceInfo callback, without the sdk_c_verify event.
        SDKWrapper.getInstance().getDeviceId(info);
    }

    //获取易盾指纹信息
    public void getFingerPointInfo(SDKCallBack.FingerPointInfo info){
        // A null callback is rejected with an error log before SDKWrapper is touched.
        if(info == null){
            SDKLog.e("Callback can not be null.");
            return ;
        }
        SDKWrapper.getInstance().getYiDunZhiWenInfo(info);
    }

    public ExtendAPI getExtendAPI()
    {
        // Returns the ExtendAPIImpl singleton, typed as ExtendAPI.
        return ExtendAPIImpl.getIns();
    }


    /**
     * 从服务器获取到一个验证码，并通过短信下发到手机上
     *
     * @param mobile 手机的号码
     * @param cb     回调函数，int—>错误码 String->错误详细信息
     * {@link SDKCallBack}
     */
    public void requestLoginVerifyCode(String mobile, final SDKCallBack<JSONObject> cb) {
        // Uses the activity stored in SDKWrapper; the overload below takes an explicit one.
        requestLoginVerifyCode(mobile, cb, SDKWrapper.getInstance().getAct());
    }

    public void requestLoginVerifyCode(String mobile, final SDKCallBack<JSONObject> cb, Activity act) {
        HashMap params = new HashMap();
        String login_identify = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        params.put("sdk_login_track_id", login_identify);
        // Logs the SMS purpose for code type "2", while the bind request below logs type "3". The
        // I-prefixed id also reaches LoginManager in params.
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_identify)
                        .append("sdk_event_type", "normal"));
        LoginManager.getInstance().requestLoginVerifyCode(mobile, cb, act, params);
    }

    /**
     * 从服务器获取到一个验证码，并通过短信下发到手机上
     *
     * @param mobile 手机号码
     * @param pwd    登录的密码
     * @param cb     回调函数，int—>错误码 String->错误详细信息
     * {@link SDKCallBack}
     */
    public void requestBindVerifyCode(String mobile, String pwd, final SDKCallBack<JSONObject> cb) {
        requestBindVerifyCode(mobile, pwd, cb, SDKWrapper.getInstance().getAct());
    }

    public void requestBindVerifyCode(String mobile, String pwd, final SDKCallBack<JSONObject> cb, Activity act) {
        HashMap params = new HashMap();
        String login_identify = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        params.put("sdk_login_track_id", login_identify);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_login_track_id", login_identify)
                        .append("sdk_event_type", "normal"));
        // The code is requested for the currently logged-in uid taken from SDKWrapper, not for a
        // uid passed by the caller.
        LoginManager.getInstance().requestBindVerifyCode(mobile, SDKWrapper.getInstance().getUid(), cb, act, params);
    }

    /**
     * 通过验证码，登陆或者注册一个账号
     *
     * @param mobile 手机号码
     * @param pwd    密码，也是验证码
     * @param cb     登陆的回调函数
     * {@link SDKCallBack.Login}
     */
    public void loginByVerifyCode(String mobile, String pwd, final SDKCallBack.Login cb) {
        loginByVerifyCode(mobile, pwd, cb, SDKWrapper.getInstance().getAct());
    }

    public void loginByVerifyCode(String mobile, String pwd, final SDKCallBack.Login cb, Activity act) {
        HashMap params = new HashMap();
        // The verify-code login, the verify-code bind and loginByPwd all take the P prefix for
        // their login track ids.
        String login_identify = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        params.put("sdk_login_track_id", login_identify);
        String ltype = "phone_sms_code";
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", ltype)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", login_identify)
                        .append("sdk_event_type", "normal"));
        LoginManager.getInstance().loginByVerifyCode(mobile, pwd, cb, act, params);
    }

    /**
     * 通过验证码，绑定已有的账号
     *
     * @param mobile 手机号码
     * @param pwd    密码，也是验证码
     * @param cb     登陆的回调函数
     * {@link SDKCallBack.Login}
     */
    public void bindByVerifyCode(String mobile, String pwd, final SDKCallBack.Login cb) {
        bindByVerifyCode(mobile, pwd, cb, SDKWrapper.getInstance().getAct());
    }

    public void bindByVerifyCode(String mobile, String pwd, final SDKCallBack.Login cb, Activity act) {
        HashMap params = new HashMap();
        String login_identify = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        params.put("sdk_login_track_id", login_identify);
        String ltype = "phone_sms_code";
        // The bind type is also written into params, so LoginManager receives it alongside the
        // track id.
        params.put("sdk_bind_type", ltype);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_bind_type", ltype)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", login_identify)
                        .append("sdk_event_type", "normal"));
        LoginManager.getInstance().bindByVerifyCode(mobile, pwd, cb, act, params);
    }

    /**
     * 查询当前渠道的账号是否绑定过通行证的手机号
     *
     * @param snsId 三方的unionId
     * @param cb    查询是否绑定过手机号的回调函数
     */
    public void checkUserIsBindMobile(String snsId, final SDKCallBack<JSONObject> cb) {
        checkUserIsBindMobile(snsId, cb, SDKWrapper.getInstance().getAct());
    }

    public void checkUserIsBindMobile(String snsId, final SDKCallBack<JSONObject> cb, Activity act) {
        // LoginManager is called before the sdk_c_verify event is recorded.
        LoginManager.getInstance().checkUserIsBindMobile(act, snsId, cb);
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", stackElements[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(stackElements[2].getLineNumber())));
    }

    public void loginByPwd(String account, String pwd, final SDKCallBack.Login cb) {
        // Uses the activity stored in SDKWrapper, like the other short overloads.
        loginByPwd(account, pwd, cb, SDKWrapper.getInstance().getAct());
    }

    /**
     * 通过用户名、密码登录
     *
     * @param account
     * @param pwd
     * @param cb
     */
    public void loginByPwd(String account, String pwd, final SDKCallBack.Login cb, Activity act) {
        HashMap params = new HashMap();
        String login_identify = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(1);
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        params.put("sdk_login_track_id", login_identify);
        // Unlike the verify-code login, this start event carries no sdk_login_channel_type; the
        // track id still reaches LoginManager through params.
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", login_identify)
                        .append("sdk_event_type", "normal"));
        LoginManager.getInstance().loginByPwd(account, pwd, cb, act, params);
    }
}
