/*
 * Runs the SDK's login process: it settles a login configuration from the server or from local
 * settings, picks a channel (a forced one, the last one used, or an automatic local-account
 * login), and sends every result through token login, result parsing, and success or failure
 * reporting. Most network calls go through LoginNetMsgCenter and return RxJava observables whose
 * onNext and onError branches record analytics events tagged with a track id, then call the
 * SDKCallBacks listeners or a callback the caller passed in. The current LoginResult is kept in a
 * field: the parse methods overwrite it, and logout, switchAlritra and loginSuccessV3 read it. The
 * last channel used is stored in SharedPreferences under "login_type". init must run before login,
 * because configLoginWay uses the LoginNetMsgCenter that init stores.
 */
package com.alritra.gamesdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.activity.ActivityStack;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.ViewEventData;
import com.alritra.gamesdk.exception.YiDunCaptchaError;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.activity.AlriTraBindMobAct;
import com.alritra.gamesdk.login.activity.AlriTraLoginAct;
import com.alritra.gamesdk.login.activity.AlriTraLogoutAct;
import com.alritra.gamesdk.login.activity.AlriTraPreLoginAct;
import com.alritra.gamesdk.login.activity.AlriTraPwdLoginAct;
import com.alritra.gamesdk.login.activity.AlriTraResetPwdAct;
import com.alritra.gamesdk.login.activity.AlriTraSwitchAccount;
import com.alritra.gamesdk.login.model.LocalLoginData;
import com.alritra.gamesdk.login.model.LoginConfigResult;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.model.data.ServerUserInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.login.v3.LoginManagerV3;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Callers reach it as a process-wide singleton through getInstance. The constructor is public, so
 * any instance built directly keeps its own loginResult and netMsgCenter and does not share the
 * singleton's state.
 */
public class LoginManager {

    /**
     * Holds the instance that getInstance returns; it is created on the first call and reused
     * after that.
     */
    private static LoginManager loginManager;
    /**
     * Separates a channel name from a suffix in the configured SDK list; getLocalConfig keeps only
     * the part before the first separator.
     */
    private static final String LOGIN_TYPE_SPLIT = "_";

    /**
     * Returns the last parsed result. This can be a failed one with a non-zero code, because every
     * parse method stores the result before checking its code. It is null before any login and
     * after a logout.
     */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * Written by each parse method and by the token-login overload that takes a Login. Logout only
     * goes ahead when this holds a code-0 result with loginInfo.
     */
    private LoginResult loginResult;

    /**
     * Creates the instance on the first call and hands back the same object after that.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /**
     * Stays null until init runs. Only configLoginWay uses this field; the other network calls
     * fetch LoginNetMsgCenter.getInstance() themselves.
     */
    private LoginNetMsgCenter netMsgCenter;

    public LoginManager() {
        netMsgCenter = null;
        loginResult = null;
    }

    /**
     * Must run before login: configLoginWay dereferences netMsgCenter, which is null until this
     * assignment. Local data is set up before the network center.
     */
    public void init() {
        LocalDataManager.getIns().init();
        netMsgCenter = LoginNetMsgCenter.getInstance();
        netMsgCenter.init();
    }

    /**
     * 登录过程入口
     *
     * @param context
     * @param single  是否单款
     */
    public void login(final Context context, final boolean single) {
        // The server config is requested first. A missing reply, or one whose code is not 0, is
        // mapped to null so that onNext can fall back to getLocalConfig instead of failing.
        configLoginWay(context)
                .map(new Func1<LoginConfigResult, LoginConfig>() {
                    @Override
                    public LoginConfig call(LoginConfigResult loginConfigResult) {
                        if (loginConfigResult != null && loginConfigResult.getCode() == 0) {
                            return loginConfigResult.loginConfig;
                        }
                        return null;
                    }
                })
                .subscribe(new Subscriber<LoginConfig>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed config request still ends in a login attempt with the local
                        // config, except when the error is a network error, where login stops with
                        // code 6.
                        SDKLog.e(e.toString(), e);
                        LoginConfig loginConfig = getLocalConfig();
                        // single has to be set on both branches because getLocalConfig builds a
                        // new LoginConfig that does not carry the caller's flag.
                        loginConfig.single = single;

                        // The config is stored on SDKWrapper before the network check, so
                        // switchAccount can read it even when this attempt stopped on a network
                        // error.
                        SDKWrapper.getInstance().setLoginConfig(loginConfig);
                        //处理网络相关异常
                        if (SDKWrapper.getInstance().handledNetworkError(e)) {
                            //如果是网络异常，给出错误码然后返回
                            loginFailed(6);
                            return;
                        }
                        configLogin(context, loginConfig);
                    }

                    @Override
                    public void onNext(LoginConfig loginConfig) {
                        // null arrives here when the reply was missing, when its code was not 0,
                        // or when the parsed result carried no config. All three cases use the
                        // locally built config.
                        if (loginConfig == null) {
                            loginConfig = getLocalConfig();
                        }
                        loginConfig.single = single;

                        SDKWrapper.getInstance().setLoginConfig(loginConfig);
                        configLogin(context, loginConfig);
                    }
                });

    }

    /**
     * 配置登陆配置
     *
     * @param context
     * @param loginConfig
     */
    private void configLogin(final Context context, LoginConfig loginConfig) {
        //将登陆的label放入thirdSdkManager中
        if (loginConfig.sdks != null && loginConfig.sdks.size() > 0) {
            // Every configured channel's label is registered with ThirdSDKManager before any
            // channel is started.
            int len = loginConfig.sdks.size();
            for (int i = 0; i < len; i++) {
                LoginConfig.SdkInfo sdkInfo = loginConfig.sdks.get(i);
                ThirdSDKManager.getIns().putLoginLabel(sdkInfo.name, sdkInfo.label);
            }
        }

        // A forced channel overrides everything, including the saved last type. It starts through
        // thirdLogin, which also saves it as the new last type.
        if (!TextUtils.isEmpty(loginConfig.forceLogin)) {
            thirdLogin(context, loginConfig.forceLogin);
        } else {
            // Without a forced channel the saved type decides: the five local-account types
            // (tyAccount, tyGuest, tyOneKey, tyId, tyOld, compared ignoring case) go to
            // tyAutoLogin, and any other valid channel is started again directly.
            String lastLoginType = getLastLoginType();
            if (ThirdSDKManager.getIns().validateLoginType(lastLoginType)) {
                if (("tyAccount".equalsIgnoreCase(lastLoginType)
                        || "tyGuest".equalsIgnoreCase(lastLoginType)
                        || "tyOneKey".equalsIgnoreCase(lastLoginType)
                        || "tyId".equalsIgnoreCase(lastLoginType)
                        || "tyOld".equalsIgnoreCase(lastLoginType))) {
                    tyAutoLogin();
                } else {
                    thirdLogin(context, lastLoginType);
                }
            } else {
                // A saved type that fails validation ends the login with that type shown in
                // brackets after the message. A null saved type would appear as "(null)" through
                // string concatenation.
                String err = ThirdSDKManager.getString("ty_sdk_local_login_type_invalid") + "(" + lastLoginType + ")";
                loginFailed(err);
            }
        }
    }


    /**
     * 获取本地配置的登录模块
     *
     * @return
     */
    public LoginConfig getLocalConfig() {
        // Every field comes from SDKWrapper string data and nothing is read from the network, so
        // this also serves as the fallback when the config request fails or is rejected.
        LoginConfig config = new LoginConfig();

        String configSdks = SDKWrapper.getInstance().getStringData("alritra_login_sdk");
        String hideLocalAccount = SDKWrapper.getInstance().getStringData("hideLocalAccount");
        String forceLoginSDKName = SDKWrapper.getInstance().getForceLoginSDKName();
        String tips = SDKWrapper.getInstance().getStringData("alritra_login_tips");
        String passwordLogin = SDKWrapper.getInstance().getStringData("alritra_passwd_login");
        String loginLottery = SDKWrapper.getInstance().getStringData("alritra_login_lotteries");

        // account follows "true" and "false" literally. Any other value, including a missing one,
        // gives false when isForCP is set and true otherwise.
        if (passwordLogin != null && passwordLogin.equals("true")) {
            config.account = true;
        } else if (passwordLogin != null && passwordLogin.equals("false")) {
            config.account = false;
        } else {
            if (SDKWrapper.getInstance().isForCP()) {
                config.account = false;
            } else {
                config.account = true;
            }
        }
        // lotteries is true when unset. A set value goes through Boolean.parseBoolean, so anything
        // other than a case-insensitive "true", for example "yes", gives false.
        if (TextUtils.isEmpty(loginLottery)) {
            config.lotteries = true;
        } else {
            config.lotteries = Boolean.parseBoolean(loginLottery);
        }

        // local is true unless the value is exactly "true". equals is called on hideLocalAccount
        // itself, so this line expects that data entry to be non-null.
        config.local = !hideLocalAccount.equals("true");


        // forceLogin and tips keep LoginConfig's defaults when their source is empty.
        if (!TextUtils.isEmpty(forceLoginSDKName)) {
            config.forceLogin = forceLoginSDKName;
        }
        if (!TextUtils.isEmpty(tips)) {
            config.tips = tips;
        }

        if (!TextUtils.isEmpty(configSdks)) {
            // The list is comma separated and each entry becomes one SdkInfo, in order. A trailing
            // comma adds no entry, because String.split drops trailing empty strings.
            String[] sdkStr = configSdks.split(",");
            config.sdks = new ArrayList<>();
            for (String sdkname : sdkStr) {
                LoginConfig.SdkInfo sdkInfo = new LoginConfig.SdkInfo();
                // Only the text before the first "_" names the channel: "abc_2" gives "abc", and
                // an entry without "_" is used whole.
                if (sdkname.contains(LOGIN_TYPE_SPLIT)) {
                    sdkInfo.name = sdkname.split(LOGIN_TYPE_SPLIT)[0];
                } else {
                    sdkInfo.name = sdkname;
                }
                sdkInfo.label = ThirdSDKManager.getIns().getSDKLabel(sdkInfo.name);
                // A missing label is only logged; the entry is still added with an empty or null
                // label.
                if (TextUtils.isEmpty(sdkInfo.label)) {
                    SDKLog.e("sdk:" + sdkInfo.name + ".label == null");
                }
                // Locally built entries are never forced; forcing comes only from
                // config.forceLogin.
                sdkInfo.force = false;
                config.sdks.add(sdkInfo);
            }
        }


        return config;
    }

    /**
     * 配置登录
     *
     * @return
     */
    public Observable<LoginConfigResult> configLoginWay(final Context context) {
        // Builds the comma-joined list of channel names in this package. For names a, b, c the
        // builder first holds "a,b,c," and the last comma is then removed, giving "a,b,c". With no
        // names the request is sent with an empty string.
        StringBuilder sdks = new StringBuilder("");
        List<String> sdkNames = ThirdSDKManager.getIns().getSdkNames();
        if (sdkNames != null && sdkNames.size() > 0) {
            for (String sdkName : sdkNames) {
                sdks.append(sdkName).append(",");
            }
            sdks.deleteCharAt(sdks.lastIndexOf(","));
        }
        // The raw JSON reply is only parsed here; the code is checked later, in login's map step.
        return netMsgCenter.configLoginWay(context, sdks.toString())
                .map(new Func1<JSONObject, LoginConfigResult>() {
                    @Override
                    public LoginConfigResult call(JSONObject jsonObject) {
                        return new LoginConfigResult().parse(jsonObject);
                    }
                });
    }


    /**
     * Reads the saved local accounts from Realm on the io scheduler, then decides on the main
     * thread whether to sign in with them.
     */
    private void tyAutoLogin() {
        Observable.create(new Observable.OnSubscribe<ArrayList<LocalLoginData>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LocalLoginData>> subscriber) {
                // The Realm instance is opened and closed on the io thread that runs this block.
                // The results are copied into an ArrayList before close, and afterwards only the
                // list's size is used.
                Realm realm = Realm.getDefaultInstance();
                RealmResults<LocalLoginData> all = realm.allObjects(LocalLoginData.class);
                all.load();
                if (all.size() > 0) {
                    subscriber.onNext(new ArrayList<>(all));
                } else {
                    // null is emitted instead of an empty list; onNext handles null and empty the
                    // same way.
                    subscriber.onNext(null);
                }
                realm.close();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<LocalLoginData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If reading local data fails, the V3 account flow opens, as it does when
                        // there are no saved accounts outside CP mode.
                        SDKLog.e(e.getLocalizedMessage(), e);
                        LoginManagerV3.getInstance().tyAccount();
                    }

                    @Override
                    public void onNext(ArrayList<LocalLoginData> arrayList) {
                        // With saved accounts the login continues in alritraLogin, using the
                        // wrapper's context. Without them CP mode fails with a missing-data
                        // message and other modes open the V3 account flow.
                        if (arrayList != null && arrayList.size() > 0) {
                            alritraLogin(SDKWrapper.getInstance().getContext());
                        } else {
                            if (SDKWrapper.getInstance().isForCP()) {
                                loginFailed(ThirdSDKManager.getString("ty_sdk_miss_local_data"));
                            } else {
                                LoginManagerV3.getInstance().tyAccount();
                            }
                        }
                    }
                });
    }

    public boolean thirdLogin(Context context, String loginType) {
        // The sns hook is cleared first, so a later loginFailed uses the normal listener path
        // instead of reporting to a hook left over from an earlier call. This form always saves
        // the channel as the last type and sends empty extras.
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        return thirdLogin(context, loginType, true, new HashMap<String, String>());
    }

    /**
     * 渠道登陆
     *
     * @param context
     * @param loginType     登陆渠道
     * @param isSaveSdkTag 是否存储渠道标识
     * @param extra         额外参数
     * @return 本包是否存在该渠道
     */
    public boolean thirdLogin(Context context, String loginType, boolean isSaveSdkTag, HashMap<String, String> extra) {
        // Returns false and publishes nothing when the channel is not part of this package; the
        // caller decides what happens next.
        boolean isThirdSdkExist = ThirdSDKManager.getIns().validateLoginType(loginType);
        if (isThirdSdkExist) {
            // The saved type is what configLogin and alritraLogin read on the next start to pick the
            // same channel again.
            if (isSaveSdkTag) {
                saveLoginType(loginType);
            }

            // The event carries the global login listener, the channel name, the context and the
            // extras. The channel's result reaches that listener; this method only returns whether
            // the channel exists.
            LoginEventData.Login loginData = new LoginEventData.Login();
            loginData.login = SDKCallBacks.getIns().getLoginListener();
            loginData.sdkName = loginType;
            loginData.context = context;
            loginData.extras = extra;
            EventBus.publish("THIRD_LOGIN", loginData);
            SDKLog.i("third SDK Login:[" + loginType + "]");
        } else {
            SDKLog.e("本包不存在SDK:" + loginType);
        }
        return isThirdSdkExist;
    }

    /**
     * 跳转手机号绑定界面
     */
    public void showBindActivity() {
        // Opens the bind screen in login mode with no user id.
        showBindActivity(true, null);
    }

    public void showBindActivity(boolean isLogin, String userId) {
        // isLogin and userId go unchanged to the bind screen; switchAlritra passes the signed-in
        // user's id here.
        AlriTraBindMobAct.start(SDKWrapper.getInstance().getContext(), isLogin, userId);
    }


    public void logout(final boolean clearLoginType) {
        // Logout only goes ahead for a signed-in user, meaning loginResult holds a code-0 result
        // with loginInfo. Otherwise a toast appears and loginFailed reports code 7, which outside
        // light mode is tracked as a logout and reopens the login screen.
        if (loginResult != null && loginResult.loginInfo != null && loginResult.getCode() == 0) {
            // loginResult is cleared before the local logout finishes, so a second logout made in
            // the meantime already takes the not-signed-in branch.
            loginResult = null;
        } else {
            SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_not_login"));
            loginFailed(7, ThirdSDKManager.getString("ty_sdk_not_login"));
            return;
        }

        // Everything else runs in LocalDataManager's callback; its code argument is not checked.
        LocalDataManager.getIns().logout(new SDKCallBack.Base() {
            @Override
            public void callback(int code) {
                // The type is read before the optional reset below, because the analytics event
                // and THIRD_LOGOUT both need the channel that was just in use.
                String loginType = getLastLoginType();
                //删除登陆信息
                SDKWrapper.getInstance().clearLoginInfo();
                if (clearLoginType) {
                    // An empty string is stored, not null, so getLastLoginType returns "" after
                    // this, and configLogin then validates "" on the next start.
                    saveLoginType("");
                }

                // The global listener receives internal code 4; getLoginCallbackCode would map 4
                // to 3 for outside callers.
                SDKCallBacks.getIns().getLoginListener().callback(4, null);

                // Outside light mode the login screen opens again immediately after logout.
                if (!SDKWrapper.getInstance().isLightMode()) {
                    LoginManager.getInstance().showLoginWays();
                }

                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_logout", SDKParamsBuilder
                        .newInstance()
                        .append("sdk_login_channel_type", loginType)
                        .append("sdk_event_tips", ""));

                // The channel logout comes last and sits inside a try, so an exception there
                // cannot undo the local logout, the listener call or the tracking already done.
                try {
                    boolean thirdSdkExist = ThirdSDKManager.getIns().validateLoginType(loginType);
                    if (thirdSdkExist) {
                        EventBus.publish("THIRD_LOGOUT", loginType);
                        SDKLog.i("third SDK Logout:[" + loginType + "]");
                    } else {
                        SDKLog.e("本包不存在此退出方式:" + loginType);
                    }
                } catch (Exception e) {
                    SDKLog.e("渠道退出登录 error = " + e.getMessage());
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        SDKLog.i("switchAccount()");

        // Chooses what to switch to: the configured forced channel if it is valid, otherwise the
        // last saved type, otherwise the local account switcher in switchAlritra.
        LoginConfig loginConfig = SDKWrapper.getInstance().getLoginConfig();
        if (loginConfig != null) {
            String forceLogin = loginConfig.forceLogin;
            if (!ThirdSDKManager.getIns().validateLoginType(forceLogin)) {
                forceLogin = getLastLoginType();
            }

            if (!ThirdSDKManager.getIns().validateLoginType(forceLogin)) {
                switchAlritra();
            } else {
                LoginEventData.Login loginData = new LoginEventData.Login();
                switchAccount(forceLogin, loginData);
            }

        } else {
            // Without a stored config only light mode can continue, using the last saved type;
            // other modes fail with a configuration error.
            if (SDKWrapper.getInstance().isLightMode()) {
                String loginType = getLastLoginType();
                if (ThirdSDKManager.getIns().validateLoginType(loginType)) {
                    LoginEventData.Login loginData = new LoginEventData.Login();
                    switchAccount(loginType, loginData);
                } else {
                    String err = ThirdSDKManager.getString("ty_sdk_wrong_login_method") + ":[" + loginType + "]";
                    loginFailed(err);
                }
            } else {
                String err = ThirdSDKManager.getString("ty_sdk_login_configuration_exception");
                loginFailed(err);
            }
        }
    }

    /**
     * 切换账号
     *
     * @param loginType
     */
    private void switchAccount(String loginType, LoginEventData.Login loginData) {
        SDKLog.i("switchAccount(" + loginType + ")");
        // A null loginData is replaced by a new one. The method fills in the global listener and
        // channel name and publishes THIRD_SWITCH_ACCOUNT; the channel module does the switch
        // itself.
        if (loginData == null) {
            loginData = new LoginEventData.Login();
        }
        loginData.login = SDKCallBacks.getIns().getLoginListener();
        loginData.sdkName = loginType;
        EventBus.publish("THIRD_SWITCH_ACCOUNT", loginData);
        SDKLog.i("switchAccount end:[" + loginType + "]");
    }

    /**
     * 通游的切换账号
     */
    public void switchAlritra() {
        SDKLog.i("switchAlritra");

        // When no one is signed in, the account switch screen opens directly.
        if (loginResult == null || loginResult.loginInfo == null) {
            AlriTraSwitchAccount.start(SDKWrapper.getInstance().getContext());
        } else {
            // When signed in with exactly one saved account, a user with no bound mobile goes to
            // the bind screen and a user with a mobile gets the logout screen for that saved
            // account. Two or more accounts open the switch screen, and no saved account fails the
            // call.
            if (LocalDataManager.getIns().getLocalList() != null && LocalDataManager.getIns().getLocalList().size() > 0) {
                if (LocalDataManager.getIns().getLocalList().size() == 1) {
                    LocalLoginDataWrapper user = LocalDataManager.getIns().getLocalList().get(0);
                    String mobile = loginResult.loginInfo.mobile;
                    if (TextUtils.isEmpty(mobile)) {
                        showBindActivity(true, loginResult.loginInfo.userId);
                    } else {
                        AlriTraLogoutAct.start(SDKWrapper.getInstance().getContext(), user);
                    }
                } else {
                    AlriTraSwitchAccount.start(SDKWrapper.getInstance().getContext());
                }
            } else {
                loginFailed(ThirdSDKManager.getString("ty_sdk_no_local_data"));
            }
        }
    }

    /**
     * 通游快速登录界面
     *
     * @param localLoginData
     */
    public void showMobileLogin(final LocalLoginDataWrapper localLoginData) {
        // In light mode a saved token is tried silently first. The login screen appears only when
        // that attempt fails for a reason other than the network, when the server rejects the
        // token, or when no token is saved.
        if (SDKWrapper.getInstance().isLightMode()) {
            final LocalLoginDataWrapper lastLoginInfo = LocalDataManager.getIns().getLastLoginInfo();
            if (lastLoginInfo != null && !TextUtils.isEmpty(lastLoginInfo.getToken())) {
                getTokenLoginObservable(SDKWrapper.getInstance().getContext(), lastLoginInfo.getToken())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network error ends with code 6 and no screen; any other error
                                // falls back to the login screen with the given local data.
                                if (SDKWrapper.getInstance().handledNetworkError(e)) {
                                    //如果是网络异常，给出错误码然后返回
                                    loginFailed(6);
                                } else {
                                    AlriTraLoginAct.start(SDKWrapper.getInstance().getContext(), localLoginData);
                                }
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                SDKLog.i("JSON", jsonObject.toString());
                                LoginResult result = new LoginResult().parse(jsonObject);
                                // Code 0 passes the raw JSON to parseLoginResult, which stores the
                                // user and reports success. A non-zero code shows the server info
                                // as a toast and opens the login screen.
                                if (result.getCode() == 0) {
                                    parseLoginResult(SDKWrapper.getInstance().getContext(), jsonObject.toString(), lastLoginInfo.getToken());
                                } else {
                                    SDKToast.Toast(result.getInfo());
                                    AlriTraLoginAct.start(SDKWrapper.getInstance().getContext(), localLoginData);
                                }
                            }
                        });
            } else {
                AlriTraLoginAct.start(SDKWrapper.getInstance().getContext(), localLoginData);
            }
        } else {
            AlriTraLoginAct.start(SDKWrapper.getInstance().getContext(), localLoginData);
        }

    }

    public void showMobileLoginWithOutPwd(Context context) {
        // Opens the login screen with its boolean flag set to true; what the flag changes is
        // decided by the screen.
        AlriTraLoginAct.start(context, true);
    }

    /**
     * 密码登陆界面
     *
     * @param context
     */
    public void showPwdLogin(Context context, LocalLoginDataWrapper localLoginData) {
        // Opens the password screen, pre-filled from the given local account, which may be null.
        AlriTraPwdLoginAct.start(context, localLoginData);
    }

    /**
     * 保存登陆方式
     *
     * @param loginType
     */
    public void saveLoginType(String loginType) {
        // Saving and updating are the same operation; both end in updateLoginType.
        updateLoginType(loginType);
    }

    /**
     * 更新登录方式
     *
     * @param type
     */
    public void updateLoginType(String type) {
        Context context = SDKWrapper.getInstance().getContext();
        // The preferences file is private and named after the package, the same file that
        // getLastLoginType and the refresh-token code use.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString("login_type", type);

        // apply writes to disk asynchronously, but a following getLastLoginType already sees the
        // value, because SharedPreferences updates its in-memory copy before apply returns.
        editor.apply();
    }

    /**
     * 获取上次的登陆方式
     *
     * @return
     */
    public String getLastLoginType() {
        Context context = SDKWrapper.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns null if nothing was ever saved, and "" after a logout that cleared the type.
        return sp.getString("login_type", null);
    }


    public void singleLogin() {
        // Marks the session as "tySingle", reports internal code 3 with an empty message to the
        // global listener, and then closes every SDK activity.
        saveLoginType("tySingle");
        SDKCallBacks.getIns().getLoginListener().callback(3, "");
        ActivityStack.getInstance().finishAll();
    }

    public void alritraLogin(Context context) {
        // Chooses between relaunching a saved third-party channel and signing in with the last
        // local account, depending on whether the package ships tyGuestPro.
        List<String> sdkNames = ThirdSDKManager.getIns().getSdkNames();
        if (sdkNames != null) {
            // With tyGuestPro present, a saved channel that is different from tyGuestPro and also
            // in the package starts again through SDKAPI. For example, names [tyGuestPro, weixin]
            // with saved "weixin" start weixin, while a saved null or "tyGuestPro" saves
            // tyGuestPro and uses the last local account.
            if (sdkNames.contains("tyGuestPro")) {
                String loginType = getLastLoginType();
                if (!TextUtils.isEmpty(loginType)
                        && !loginType.equals("tyGuestPro")
                        && sdkNames.contains(loginType)) {
                    SDKAPI.getIns().thirdLogin(context,loginType);
                } else {
                    saveLoginType("tyGuestPro");
                    loginByLocalData(context);
                }
            } else {
                // Without tyGuestPro, every saved type except tyOneKey (any case) becomes "tyId"
                // before it is saved, and an empty or missing type also becomes "tyId". For
                // example, "tyAccount" is saved as "tyId", while "TYONEKEY" is kept as written.
                String loginType = getLastLoginType();
                boolean toTyId = true;
                if (!TextUtils.isEmpty(loginType)) {
                    if ("tyOneKey".equalsIgnoreCase(loginType)
                            || "tyOneKey".equalsIgnoreCase(loginType)
                            || "tyOneKey".equalsIgnoreCase(loginType)) {
                        toTyId = false;
                    } else {
                        toTyId = true;
                    }
                }
                if (toTyId) {
                    loginType = "tyId";
                }
                saveLoginType(loginType);
                loginByLocalData(context);

            }
        } else {
            // A null channel list fails the login. An empty list still takes the branch without
            // tyGuestPro.
            loginFailed(ThirdSDKManager.getString("ty_sdk_third_part_configuration_error"));
        }
    }

    /**
     * 通过本地数据登陆
     *
     * @param context
     */
    public void loginByLocalData(Context context) {
        // Only the most recent local account is used. A saved account without a token fails; no
        // saved account at all starts guest login through SDKAPI's "tyGuest" channel.
        LocalLoginDataWrapper localLoginData = LocalDataManager.getIns().getLastLoginInfo();
        if (localLoginData != null) {
            if (!TextUtils.isEmpty(localLoginData.getToken())) {
                loginByToken(context, localLoginData.getToken());
            } else {
                String msg = ThirdSDKManager.getString("ty_sdk_token_miss_in_local_user_data");
                loginFailed(msg);
            }
        } else {
            SDKAPI.getIns().thirdLogin(context, "tyGuest");
        }
    }

    /**
     * guest login
     *
     * @param context
     */
    public void guestLogin(final Context context) {
        // The device's local guest id names the account on the server.
        String deviceID = LocalDataManager.getIns().getLocalGuest();
        String bindWx_str = ThirdSDKManager.getString("create_user");
        // bindWx is "1" only when the create_user string is exactly "false"; any other value sends
        // an empty string.
        String bindWx = bindWx_str.equals("false") ? "1" : "";
        LoginNetMsgCenter.getInstance().loginGuest(context, deviceID, bindWx).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getLocalizedMessage(), e);
                if (SDKWrapper.getInstance().handledNetworkError(e)) {
                    //如果是网络异常，给出错误码然后返回
                    loginFailed(6);
                } else {
                    loginFailed(ThirdSDKManager.getString("ty_sdk_guest_login_failed"));
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                TokenResult tokenResult = new TokenResult().parse(jsonObject);
                // Code 2 is reported as 10002, which light mode later turns into 2. On code 0 the
                // registration JSON is published before loginByToken starts. Any other code only
                // shows the server info.
                if (tokenResult.getCode() == 2) {
                    loginFailed(10002, tokenResult.getInfo());
                } else if (tokenResult.getCode() == 0) {
                    EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                    loginByToken(context, tokenResult.token);
                } else {
                    SDKToast.Toast(tokenResult.getInfo());
                }
            }
        });
    }

    /**
     * guest login
     *
     * @param context
     */
    public void guestLogin(final Context context, final LoginEventData.Login login) {
        // Same flow as the single-argument form, with two differences: it is tracked with a track
        // id taken from the Login's extras, and failures pass the Login to loginFailed, so a
        // directly started login receives onGetSnsIdFail.
        String trackId = "";
        if (login != null && login.extras != null && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))) {
            trackId = login.extras.get("sdk_login_track_id");
        }

        String deviceID = LocalDataManager.getIns().getLocalGuest();
        String bindWxStr = ThirdSDKManager.getString("create_user");
        String bindWx = bindWxStr.equals("false") ? "1" : "";

        HashMap<String, String> params;
        if (login != null && login.extras != null) {
            // The Login's own extras map is reused, so the track id and the "tyGuest" channel
            // written below stay in it. loginByToken later reads that same map.
            params = login.extras;
        } else {
            params = new HashMap<>();
        }
        params.put("sdk_login_track_id", trackId);
        params.put("sdk_c_login_channel_type", "tyGuest");

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_login_channel_type", "tyGuest")
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));

        // A final copy is needed because the anonymous subscriber reads the track id.
        final String mTrackId = trackId;
        LoginNetMsgCenter.getInstance().loginGuest(context, deviceID, bindWx, params).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", "tyGuest")
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getMessage()));
                SDKLog.e(e.getLocalizedMessage(), e);
                if (SDKWrapper.getInstance().handledNetworkError(e)) {
                    //如果是网络异常，给出错误码然后返回
                    loginFailed(6, null, login);
                } else {
                    loginFailed(-1, ThirdSDKManager.getString("ty_sdk_guest_login_failed"), login);
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                TokenResult tokenResult = new TokenResult().parse(jsonObject);
                // On code 0 the success event and the registration JSON come first; the token
                // login then runs with the same Login, so its track id and channel carry through.
                if (tokenResult.getCode() == 0) {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "tyGuest")
                                    .append("sdk_login_track_id", mTrackId)
                                    .append("sdk_event_type", "normal"));
                    EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                    loginByToken(context, tokenResult.token, login);
                } else {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "tyGuest")
                                    .append("sdk_login_track_id", mTrackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", tokenResult.getInfo())
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode())));
                    // As in the other overload, code 2 becomes 10002. Other non-zero codes are
                    // tracked and then shown as a toast.
                    if (tokenResult.getCode() == 2) {
                        loginFailed(10002, tokenResult.getInfo(), login);
                    } else {
                        SDKToast.Toast(tokenResult.getInfo());
                    }
                }
            }
        });
    }


    public Observable<JSONObject> getTokenLoginObservable(Context context, String token) {
        // Sends an empty track id; the three-argument form takes the caller's extras as request
        // parameters.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("sdk_login_track_id", "");
        return getTokenLoginObservable(context, token, extra);
    }

    public Observable<JSONObject> getTokenLoginObservable(Context context, String token, HashMap<String, String> extra) {
        // The request is subscribed on the io scheduler and delivered on the main thread, so the
        // subscribers of every caller can touch the UI in onNext and onError.
        return LoginNetMsgCenter.getInstance().loginByToken(context, token, extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void loginByToken(String token, SDKCallBack.Login callback, HashMap<String, String> extra) {
        // callbackOnly is false: a successful login is reported to the global listener, while
        // failures still go to callback.
        loginByToken(token, callback, extra, false);
    }

    /**
     * 通过token登陆
     *
     * @param token
     * @param callback
     */
    public void loginByToken(String token, final SDKCallBack.Login callback, final HashMap<String, String> extra, final boolean callbackOnly) {

        // Exchanges a token for a login result and passes it to parseLoginResultBySnsInfo, which
        // stores the user and uses callbackOnly to choose between callback and the global
        // listener.
        String trackId = "";

        if (extra != null && extra.containsKey("sdk_login_track_id") && extra.get("sdk_login_track_id") != null) {
            trackId = extra.get("sdk_login_track_id");
        }

        // Index 2 of the current thread's stack is the method that called this one; for example, a
        // call through the three-argument overload records "loginByToken". It is sent as
        // sdk_interface_type.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal")

        );
        final String mTrackId = trackId;

        this.getTokenLoginObservable(SDKWrapper.getInstance().getContext(), token, extra).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_error_code", "defualt_params")
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "abnormal"));
                String msg;
                // Network errors and other errors get different messages, but both reach callback
                // with code 1.
                if (SDKWrapper.getInstance().handledNetworkError(e)) {
                    msg = ThirdSDKManager.getString("ty_sdk_net_error_3");
                } else {
                    msg = ThirdSDKManager.getString("ty_sdk_login_failed");
                }
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_error_msg", msg)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "abnormal")
                );
                callback.callback(1, msg);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.i("loginByToken success：" + this.toString());
                // Here the server code is only tracked. Success and failure handling, including
                // toasts, belongs to parseLoginResultBySnsInfo, and the result is not parsed or
                // stored when callback is null.
                if (jsonObject != null) {
                    LoginResult loginResult = new LoginResult().parse(jsonObject);
                    int code = loginResult.getCode();
                    if (code == 0) {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_succ",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId)
                                        .append("sdk_event_type", "normal")
                        );
                    } else {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_error_msg", loginResult.getInfo())
                                        .append("sdk_error_code", String.valueOf(code))
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId)
                                        .append("sdk_event_type", "abnormal")
                        );
                    }
                    if (callback != null) {
                        parseLoginResultBySnsInfo(jsonObject.toString(), callback, extra, callbackOnly);
                    }
                } else {
                    // A null reply is tracked twice, once as a server failure and once as a login
                    // failure, and callback receives code 1 with a fixed message.
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_error_code", "defualt_params")
                                    .append("sdk_error_msg", "result json is null!")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId)
                                    .append("sdk_event_type", "abnormal"));
                    if (callback != null) {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_error_msg", "result json is null!")
                                        .append("sdk_error_code", String.valueOf(1))
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId)
                                        .append("sdk_event_type", "abnormal")
                        );
                        callback.callback(1, "result json is null!");
                    }
                }
            }
        });
    }

    /**
     * 通用token登陆
     *
     * @param context
     * @param token
     */
    public void loginByToken(final Context context, final String token) {
        // Token login for the local-account flows. Errors go through loginFailed; a reply goes to
        // parseLoginResult together with the same token, so that code 17 can try tokenInvalidate.
        // A null reply is ignored.
        getTokenLoginObservable(context, token)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SDKWrapper.getInstance().handledNetworkError(e)) {
                            //如果是网络异常，给出错误码然后返回
                            loginFailed(6);
                        } else {
                            loginFailed(ThirdSDKManager.getString("ty_sdk_token_auth_failed"));
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            SDKLog.i("JSON", jsonObject.toString());
                            parseLoginResult(context, jsonObject.toString(), token);
                        }
                    }
                });
    }

    /**
     * 通用token登陆
     *
     * @param context
     * @param token
     */
    public void loginByToken(final Context context, final String token, final LoginEventData.Login login) {

        // This variant tracks the channel named by the Login and passes the Login on, so
        // non-network failures reach a directly started login's onGetSnsIdFail.
        String trackId = "";
        if (login != null && login.extras != null && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))) {
            trackId = login.extras.get("sdk_login_track_id");
        }

        final String mTrackId = trackId;

        // A null Login tracks an empty channel; a Login without sdkName tracks null.
        final String channelType = login != null ? login.sdkName : "";

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_login_channel_type", channelType)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "normal")
        );

        // Extras of a Login that has them are reused and changed in place.
        HashMap<String, String> params;
        if (login == null || login.extras == null) {
            params = new HashMap<>();
        } else {
            params = login.extras;
        }
        params.put("sdk_c_login_channel_type", channelType);
        // The track id written into params is the one read from the extras above, so re-putting it
        // leaves the map's value unchanged when it was set.
        params.put("sdk_login_track_id", trackId);


        this.getTokenLoginObservable(context, token, params)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_login_channel_type", channelType)
                                        .append("sdk_login_track_id", mTrackId)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", e.getMessage())
                        );

                        // Network errors call loginFailed without the Login, so they take the
                        // general path with code 6; other errors carry the Login.
                        if (SDKWrapper.getInstance().handledNetworkError(e)) {
                            //如果是网络异常，给出错误码然后返回
                            loginFailed(6);
                        } else {
                            loginFailed(-1, ThirdSDKManager.getString("ty_sdk_token_auth_failed"), login);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            // loginResult is stored here only to read the code for tracking;
                            // parseLoginResult parses the same JSON again and overwrites it.
                            loginResult = new LoginResult().parse(jsonObject);
                            int code = loginResult.getCode();
                            if (code == 0) {
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_succ",
                                        SDKParamsBuilder
                                                .newInstance()
                                                .append("sdk_login_channel_type", channelType)
                                                .append("sdk_login_track_id", mTrackId)
                                                .append("sdk_event_type", "normal")
                                );
                            } else {
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_by_sdkserver_fail",
                                        SDKParamsBuilder
                                                .newInstance()
                                                .append("sdk_login_channel_type", channelType)
                                                .append("sdk_login_track_id", mTrackId)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_msg", loginResult.getInfo())
                                                .append("sdk_error_code", String.valueOf(code))
                                );
                            }

                            SDKLog.i("JSON", jsonObject.toString());
                            parseLoginResult(context, jsonObject.toString(), token, login);
                        }
                    }
                });

    }


    private void tokenInvalidate(final Context context, final String invalidate_token) {
        // Handles server code 17 for the local-account flows. An empty token returns at once.
        if (TextUtils.isEmpty(invalidate_token)) {
            return;
        }
        LocalLoginDataWrapper localDataByToken = LocalDataManager.getIns()
                .getUserInfoWrapperByToken(invalidate_token);
        // Only an old-style local record that matches the rejected token gets a second try; no
        // record, or a newer one, fails with "Token Invalidate".
        if (localDataByToken == null || !localDataByToken.isOldData()) {
            loginFailed("Token Invalidate");
            return;
        }

        // Both id and password are needed to request a new token; if either is empty, the login
        // fails the same way.
        if (TextUtils.isEmpty(localDataByToken.getId()) || TextUtils.isEmpty(localDataByToken.getPwd())) {
            loginFailed("Token Invalidate");
            return;
        }
        tryLoginAgainWithOldData(context, localDataByToken);
    }

    private void tryLoginAgainWithOldData(final Context context, LocalLoginDataWrapper oldData) {
        // Sends the old record's phone, id and password; parseTokenResult turns the reply into a
        // token and starts loginByToken again with it.
        LoginNetMsgCenter.getInstance().requestBindTyIDCode(context, oldData.getPhone(),
                oldData.getId(), oldData.getPwd()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getLocalizedMessage(), e);
                if (SDKWrapper.getInstance().handledNetworkError(e)) {
                    //如果是网络异常，给出错误码然后返回
                    loginFailed(6);
                } else {
                    loginFailed(ThirdSDKManager.getString("ty_sdk_login_failed_1"));
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                parseTokenResult(jsonObject, context);
            }
        });
    }

    private void parseTokenResult(JSONObject tokenResult, final Context context) {
        // Only code 0 continues, into loginByToken with the new token; other codes show the server
        // info as a toast.
        TokenResult result = new TokenResult().parse(tokenResult);

        if (result.getCode() == 0) {
            loginByToken(context, result.token);
        } else {
            SDKToast.Toast(result.getInfo());
        }
    }

    public void parseLoginResultBySnsInfo(String resultStr, final SDKCallBack.Login callback, HashMap<String, String> extra) {
        // Global-listener form: callbackOnly is false, so success goes to the SDKCallBacks
        // listener, while every failure still goes to callback.
        parseLoginResultBySnsInfo(resultStr, callback, extra, false);
    }

    /**
     * 登陆成功解析登陆结果
     *
     * @param resultStr
     * @param callback
     * @param callbackOnly 为true时只回调传入的callback，否则回调全局登录监听
     */
    public void parseLoginResultBySnsInfo(String resultStr, final SDKCallBack.Login callback, HashMap<String, String> extra, boolean callbackOnly) {
        // loginResult is replaced before the code is checked, so after a failure it holds the
        // failed result, and logout then treats the user as not signed in.
        loginResult = new LoginResult().parse(resultStr);

        String mTrackId = "";

        if (extra != null && extra.containsKey("sdk_login_track_id") && extra.get("sdk_login_track_id") != null) {
            mTrackId = extra.get("sdk_login_track_id");
        }

        // Index 2 names the caller of this method, such as "onNext" when reached from a
        // subscriber, or "parseLoginResultBySnsInfo" when reached through the three-argument
        // overload.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        final String mTrackId_f = mTrackId;

        int code = loginResult.getCode();

        // The result is saved in SDKWrapper and LocalDataManager before loginSuccess, so code run
        // from the listener already sees the new user in both.
        if (code == 0) {
            //保存用户信息
            SDKWrapper.getInstance().saveLoginInfo(loginResult);
            LocalDataManager.getIns().saveLoginInfo(loginResult);

            String channelType = "";

            if (extra != null && extra.containsKey("sdk_login_channel_type") && extra.get("sdk_login_track_id") != null) {
                channelType = extra.get("sdk_login_channel_type");
            }

            // The success event's name depends on whether a channel type came in. loginBySnsInfo
            // passes one and gets sdk_c_login_succ; token-login paths whose extras lack it get
            // sdk_c_login_by_token_succ.
            if (TextUtils.isEmpty(channelType)) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_succ",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "normal"));
            } else {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_succ",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "normal"));
            }

            // A non-empty track id becomes the shared login track id held by SDKParamsBuilder; an
            // empty one leaves the previous value in place.
            if (!TextUtils.isEmpty(mTrackId)) {
                SDKParamsBuilder.setLoginTrackId(mTrackId);
            }

            //回调返回结果
            loginSuccess(loginResult, callback, callbackOnly);

            // All SDK activities close only after the callback has run.
            ActivityStack.getInstance().finishAll();
        } else {
            // Every failure shows the server info as a toast before any branching.
            SDKToast.Toast(loginResult.getInfo());

            SDKLog.i("======" + code + loginResult.getInfo());

            // Codes 30003 through 30013 do not go to callback; they go to loginFailed's global
            // handling. For example, 30005 leads to loginFailed(30005, info).
            if (code >= 30003 && code <= 30013) {
                loginFailed(code, loginResult.getInfo());
                return;
            }

            String message = loginResult.getInfo();
            // Every other failure reaches callback with code 1: code 17 and code 19 with local
            // messages, all others with the server info. The tracked error code is always 1, not
            // the server code.
            switch (code) {
                case 17:
                    message = ThirdSDKManager.getString("ty_sdk_token_invalid");
                    callback.callback(1, message);
                    break;
                case 19:
                    message = ThirdSDKManager.getString("ty_sdk_login_failed_2");
                    callback.callback(1, message);
                    break;
                default:
                    callback.callback(1, message);
                    break;
            }
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_error_msg", message)
                            .append("sdk_error_code", String.valueOf(1))
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId_f)
                            .append("sdk_event_type", "abnormal")
            );
        }
    }

    /**
     * 登陆成功解析登陆结果
     *
     * @param context
     * @param resultStr
     */
    public void parseLoginResult(Context context, String resultStr, String token) {
        // Used by the local-account flows. Success goes to the global listener; failure goes to
        // loginFailed, tokenInvalidate or the password dialog.
        loginResult = new LoginResult().parse(resultStr);

        int code = loginResult.getCode();

        // As in the sns variant, the user is saved in SDKWrapper and locally before the listener
        // is called, and activities close afterwards.
        if (code == 0) {
            //保存用户信息
            SDKWrapper.getInstance().saveLoginInfo(loginResult);
            LocalDataManager.getIns().saveLoginInfo(loginResult);

            loginSuccess(loginResult);

            ActivityStack.getInstance().finishAll();
        } else {
            // The toast is skipped only when the combined SDK label contains "ysdk" and the server
            // info equals the fixed string in this condition; every other failure shows the server
            // info.
            String label = ThirdSDKManager.getString("alritra_all_sdk");
            if (!TextUtils.isEmpty(label) && label.contains("ysdk")
                    && "参数校验失败".equals(loginResult.getInfo())) {
                // do nothing
            } else {
                SDKToast.Toast(loginResult.getInfo());
            }

            // Codes 30003 through 30013 are passed to loginFailed with their own code and info,
            // before the switch below.
            if (code >= 30003 && code <= 30013) {
                loginFailed(code, loginResult.getInfo());
                return;
            }

            // Code 17 tries the old-credential recovery with the rejected token; code 19 offers a
            // password reset; anything else is reported as internal code 2 with the server info.
            switch (code) {
                case 17:
                    //token无效
                    tokenInvalidate(context, token);
                    break;
                case 19:
                    recommendChangPassword(context, loginResult);
                    break;
                default:
                    loginFailed(2, loginResult.getInfo());
                    break;
            }
        }
    }

    /**
     * 登陆成功解析登陆结果
     *
     * @param context
     * @param resultStr
     */
    public void parseLoginResult(Context context, String resultStr, String token, LoginEventData.Login login) {
        // Differs from the three-argument form in three ways: it tracks sdk_c_login_succ with the
        // Login's channel and track id, shows no toast on failure, and passes the Login to
        // loginFailed.
        loginResult = new LoginResult().parse(resultStr);

        int code = loginResult.getCode();

        if (code == 0) {
            //保存用户信息
            SDKWrapper.getInstance().saveLoginInfo(loginResult);
            LocalDataManager.getIns().saveLoginInfo(loginResult);

            String mTrackId = "";
            // The track id is taken only when the Login's extras hold a non-empty value; otherwise
            // the event carries "".
            if (login != null && login.extras != null && login.extras.containsKey("sdk_login_track_id")
                    && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))) {
                mTrackId = login.extras.get("sdk_login_track_id");
            }
            // Index 2 is the caller, usually the onNext of loginByToken's subscriber.
            final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

            String channelType = login != null ? login.sdkName : "";

            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_succ",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", channelType)
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_event_type", "normal"));

            if (!TextUtils.isEmpty(mTrackId)) {
                SDKParamsBuilder.setLoginTrackId(mTrackId);
            }
            loginSuccess(loginResult);

            ActivityStack.getInstance().finishAll();
        } else {
            SDKLog.i("======" + code + loginResult.getInfo());


            // Codes 30003 through 30013 carry the Login, so a directly started login receives
            // onGetSnsIdFail with the server code.
            if (code >= 30003 && code <= 30013) {
                loginFailed(code, loginResult.getInfo(), login);
                return;
            }

            switch (code) {
                case 17:
                    //token无效
                    tokenInvalidate(context, token);
                    break;
                case 19:
                    recommendChangPassword(context, loginResult);
                    break;
                default:
                    loginFailed(2, loginResult.getInfo(), login);
                    break;
            }
        }
    }

    private void recommendChangPassword(final Context context, LoginResult loginResult) {
        // The dialog shows the server info. Button 0 opens the password reset and reports nothing,
        // which leaves the login open; button 1 and closing the dialog both report code 2. The
        // dialog is dismissed after either button.
        DialogFactory.createTwoButtonsDialog(context
                , ThirdSDKManager.getString("ty_sdk_hint")
                , loginResult.getInfo()
                , ThirdSDKManager.getString("ty_sdk_confirm")
                , ThirdSDKManager.getString("ty_sdk_cancel")
                , new SDKDialog.Two() {
                    @Override
                    public void onButtonClick(Dialog dialog, int index) {
                        switch (index) {
                            case 0:
                                //前往重置密码界面
                                AlriTraResetPwdAct.start(context);
                                break;
                            case 1:
                                loginFailed(2);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose() {
                        loginFailed(2);
                    }
                });
    }

    /**
     * 用在登陆方式V3
     *
     * @param resultStr
     */
    public LocalLoginDataWrapper parseLoginResultForV3(String resultStr) {
        // Saves a successful result and returns a wrapper read from the stored local record, or
        // null on failure. Unlike the other parse methods it does not report success;
        // loginSuccessV3 does that later from the stored loginResult. loginResult is still
        // overwritten on failure.
        LocalLoginDataWrapper wrapper = null;

        loginResult = new LoginResult().parse(resultStr);

        if (loginResult != null && loginResult.getCode() == 0) {

            //保存用户信息
            SDKWrapper.getInstance().saveLoginInfo(loginResult);
            LocalLoginData localData = LocalDataManager.getIns().saveLoginInfo(loginResult);
            wrapper = new LocalLoginDataWrapper();
            wrapper.read(localData);
        }

        return wrapper;
    }


    /**
     * 用在登陆方式V3，登陆成功
     */
    public void loginSuccessV3() {

        // Must follow a successful parseLoginResultForV3, because loginSuccess reads
        // loginInfo.userId from the stored loginResult.
        loginSuccess(loginResult);

        ActivityStack.getInstance().finishAll();
    }

    public void loginFailed(int errorCode) {
        // These three overloads pass a new Login with no extras and no sdkName, so the tracked
        // channel type is null and the track id is empty.
        loginFailed(errorCode, null, new LoginEventData.Login());
    }

    public void loginFailed(String errorMsg) {
        loginFailed(-1, errorMsg, new LoginEventData.Login());
    }

    public void loginFailed(int errorCode, String errorMsg) {
        loginFailed(errorCode, errorMsg, new LoginEventData.Login());
    }


    public void loginFailed(int errorCode, String errorMsg, LoginEventData.Login login) {
        // A directly started login only receives onGetSnsIdFail with the raw code and message; no
        // activities close, nothing is tracked and no listener runs.
        if ((login instanceof LoginEventData.SDKDirectlyLogin)) {
            ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdFail(errorCode, errorMsg);
            return;
        }

        // All SDK activities close before the result is reported; outside light mode showLoginWays
        // then opens the login screen again.
        ActivityStack.getInstance().finishAll();
        if (!TextUtils.isEmpty(errorMsg)) {
            SDKLog.e("login failed called: code=" + errorCode + "\tmsg=" + errorMsg);
        }

        String loginCallbackFailedMessage;
        // The message is normally JSON of the form {"error":{"code":...,"info":...}}. Without
        // message text it comes from config by code; with text it is wrapped, so loginFailed(-1,
        // "Token Invalidate") gives {"error":{"code":-1,"info":"Token Invalidate"}}. The code
        // inside is the original one, before light mode remaps it.
        if (TextUtils.isEmpty(errorMsg)) {
            loginCallbackFailedMessage = getLoginCallbackFailedMessage(errorCode);
        } else {
            loginCallbackFailedMessage = getLoginCallbackFailedMessage(errorCode, errorMsg);
        }

        String mTrackId = "";
        if (login != null && login.extras != null && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))) {
            mTrackId = login.extras.get("sdk_login_track_id");
        }
        // Index 2 names the method that called this overload, which is one of the shorter
        // loginFailed overloads whenever they are used.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        String channelType = login != null ? login.sdkName : "";

        //设置了sns回调钩子时，只回调获取snsInfo失败
        if (SDKCallBacks.getIns().getSnsCallbackHook() != null) {
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", channelType)
                            .append("sdk_error_code", String.valueOf(errorCode))
                            .append("sdk_error_msg", loginCallbackFailedMessage)
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_event_type", "abnormal"));

            SDKCallBacks.getIns().getSnsCallbackHook().getSnsInfoFailed(errorCode, loginCallbackFailedMessage);
            return;
        }

        // Outside light mode, codes 4 and 7 are logouts: 4 is passed to loginCallback and 7 is
        // only tracked. Every other code is tracked as a failure with the tip "lost_but_toast" and
        // is passed to no callback. The login screen reopens in all three cases.
        if (!SDKWrapper.getInstance().isLightMode()) {
            if (errorCode == 4) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_logout",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType));
                SDKCallBacks.getIns().loginCallback(4, loginCallbackFailedMessage);
            } else if (errorCode == 7) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_logout",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType));
            } else {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType)
                                .append("sdk_error_code", String.valueOf(errorCode))
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_event_tips", "lost_but_toast"));
            }
            showLoginWays();
        } else {
            // Light mode always reports to the callback. Negative codes and 10002 become 2; for
            // example, loginFailed("x") arrives as code 2 while its message JSON still holds -1.
            if (errorCode < 0 || errorCode == 10002) {
                errorCode = 2;
            }

            // In light mode, codes 4 and 7 are both tracked as logouts, with the message as the
            // tip; both still go to loginCallback below.
            if (errorCode == 4 || errorCode == 7) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_logout",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType)
                                .append("sdk_event_tips", loginCallbackFailedMessage));
            } else {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", channelType)
                                .append("sdk_error_code", String.valueOf(errorCode))
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId)
                                .append("sdk_event_type", "abnormal"));
            }
            SDKCallBacks.getIns().loginCallback(errorCode, loginCallbackFailedMessage);
        }
    }

    private String getLoginCallbackFailedMessage(int errorCode, String errorMsg) {
        // An errorMsg that is already a JSON object with error.code and error.info is returned
        // unchanged. Any other text, whether JSON or not, is wrapped with errorCode; if wrapping
        // fails, the code-only form is used.
        try {
            JSONObject jsonObject = new JSONObject(errorMsg);
            JSONObject error = jsonObject.optJSONObject("error");
            if (error != null && error.has("code") && error.has("info")) {
                return errorMsg;
            } else {
                return getFormatLoginCallbackData(errorCode, errorMsg).toString();
            }
        } catch (JSONException e) {
            try {
                SDKLog.e("getLoginCallbackFailedMessage(" + errorCode + ", " + errorMsg + ") failed, try wrap it");
                return getFormatLoginCallbackData(errorCode, errorMsg).toString();
            } catch (JSONException e1) {
                SDKLog.e("getFormatLoginCallbackData(" + errorCode + ", " + errorMsg + ") exception, try with code only", e1);
                return getLoginCallbackFailedMessage(errorCode);
            }
        }
    }

    /**
     * The message comes from the config key "alritra_login_error_msg_<code>", for example
     * "alritra_login_error_msg_6", and falls back to "alritra_login_error_msg_0" when that key is
     * empty. Any exception yields null, which the callback then receives as the message.
     */
    private String getLoginCallbackFailedMessage(int errorCode) {
        try {
            String errorMsg = SDKWrapper.getInstance().getStringData("alritra_login_error_msg_" + errorCode);
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = SDKWrapper.getInstance().getStringData("alritra_login_error_msg_0");
            }
            return getFormatLoginCallbackData(errorCode, errorMsg).toString();
        } catch (Exception e) { // cannot find the value, return null
            SDKLog.e(e.toString());
            return null;
        }
    }

    private JSONObject getFormatLoginCallbackData(int errorCode, String errorMsg) throws JSONException {
        // org.json drops a key that is put with a null value, so a null errorMsg gives
        // {"error":{"code":n}} with no "info".
        JSONObject data = new JSONObject();
        JSONObject error = new JSONObject();
        error.put("code", errorCode);
        error.put("info", errorMsg);
        data.put("error", error);
        return data;
    }

    /**
     * 通用的登陆界面
     */
    public void showLoginWays() {
        // Opens the shared login entry screen on the wrapper's context; loginFailed and logout
        // call it outside light mode.
        AlriTraPreLoginAct.start(SDKWrapper.getInstance().getContext());
    }

    public void loginSuccess(LoginResult result, SDKCallBack.Login callback, boolean callbackOnly) {
        // loginInfo must be non-null, because the analytics user id is set before any callback.
        GASDKMnanger.getInstance().setUserId(result.loginInfo.userId);
        // With callbackOnly, the caller's callback receives the outside code 0
        // (getLoginCallbackCode(1)); otherwise the global listener receives internal code 1. In
        // both cases the message is the result's JSON.
        if (callbackOnly) {
            if (callback != null) {
                callback.callback(getInstance().getLoginCallbackCode(1), result.getJson());
            }
        } else {
            SDKCallBacks.getIns().getLoginListener().callback(1, result.getJson());

        }
    }


    public void loginSuccess(LoginResult result) {
        // Always reports to the global listener with internal code 1.
        loginSuccess(result, null, false);
    }

    public void showLocalAccount(Context context) {
        // Opens the saved-account switcher with the given context.
        AlriTraSwitchAccount.start(context);
    }

    /**
     * @param phone
     * @param type         验证码类型
     * @param hookCallback
     * @param extra
     */
    public void getV6VerfyCode(String phone, final String type, final SDKCallBack.Base1 hookCallback, HashMap<String, String> extra) {

        // Requests an SMS code of the given type and tracks its purpose under ThirdSDKManager's
        // name for that type. hookCallback receives 0 and the server info on code 0, or 1 and a
        // message otherwise.
        String mTrackId = "";

        if (extra != null && extra.containsKey("sdk_login_track_id") && extra.get("sdk_login_track_id") != null) {
            mTrackId = extra.get("sdk_login_track_id");
        }
        // Index 2 names the caller, which is sent as sdk_interface_type on every event.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        final String mTrackId_f = mTrackId;

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "normal"));

        LoginNetMsgCenter.getInstance().getV6VerfyCode(phone, type, extra).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal"));

                // The message depends only on whether the network is available when the error
                // arrives, not on the exception itself.
                String info = SDKWrapper.getInstance().isNetAvailable() ? "发送失败，请稍后再试" : "网络异常，请稍后再试";
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                                .append("sdk_error_msg", info)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal"));

                hookCallback.callback(1, info);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    int code = Integer.parseInt(result.optString("code"));
                    if (code == 0) {
                        // One builder serves both success events, because they carry the same
                        // fields.
                        ParamsBuilder paramsBuilder = SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "normal");
                        GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_succ", paramsBuilder);
                        GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_succ", paramsBuilder);
                        hookCallback.callback(0, result.optString("info"));
                    } else {
                        GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                                        .append("sdk_error_msg", result.optString("info"))
                                        .append("sdk_error_code", String.valueOf(code))
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId_f)
                                        .append("sdk_event_type", "abnormal"));


                        GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType(type))
                                        .append("sdk_error_msg", result.optString("info"))
                                        .append("sdk_error_code", String.valueOf(1))
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId_f)
                                        .append("sdk_event_type", "abnormal"));
                        hookCallback.callback(1, result.optString("info"));
                    }

                }
            }
        });
    }

    /**
     * 更换绑定手机号
     *
     * @param mobile
     * @param newVerifyCode
     * @param pwd           未使用，改用当前登录用户的密码
     * @param oldVerifyCode 未使用，userId 发的是当前登录用户的 uid
     * @param extra
     * @param hookCallback
     */
    public void exchangeMobile(String mobile, String newVerifyCode, String pwd, String oldVerifyCode
            , String extra, final SDKCallBack.Base1 hookCallback) {
        // Requires a signed-in user, because getLoginInfo is dereferenced for the password before
        // the request.
        String userPwd = SDKWrapper.getInstance().getLoginInfo().userPwd;
        LoginNetMsgCenter.getInstance().exchangeMobile(mobile
                , newVerifyCode
                , userPwd
                , SDKWrapper.getInstance().getUid(), extra).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error text depends only on network availability.
                if (!SDKWrapper.getInstance().isNetAvailable()) {
                    hookCallback.callback(1, "网络异常，请稍后再试");
                } else {
                    hookCallback.callback(1, "解绑失败，请稍后再试");
                }

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("result");
                // Entries in userList that parse to ServerUserInfo are collected; the list stays
                // null when none do, and null is then passed to updateUserList.
                JSONArray userList = result.optJSONArray("userList");
                ArrayList<ServerUserInfo> userInfos = null;
                if (userList != null && userList.length() > 0) {
                    for (int i = 0; i < userList.length(); i++) {
                        JSONObject userJson = userList.optJSONObject(i);
                        if (userJson != null) {
                            ServerUserInfo userInfo = Util.fromJson(userJson.toString(), ServerUserInfo.class);
                            if (userInfo != null) {
                                if (userInfos == null) {
                                    userInfos = new ArrayList<>();
                                }
                                userInfos.add(userInfo);
                            }
                        }
                    }
                }
                int code = Integer.parseInt(result.optString("code"));
                // On code 0 the caller is told first and the local user list for mobile is updated
                // afterwards; the list is not touched on failure.
                if (code == 0) {
                    hookCallback.callback(0, result.optString("info"));
                    LocalDataManager.getIns().updateUserList(mobile, userInfos);
                } else {
                    hookCallback.callback(1, result.optString("info"));
                }
            }
        });
    }


    public void loginBySnsInfo(final SnsInfo snsInfo, final SDKCallBack.Login callback) {
        // Logs in with identity data from a third-party channel. The request goes to the server's
        // open/v6/user/LoginBySnsId through ApiHelper, and the reply goes to
        // parseLoginResultBySnsInfo with the channel type, so success reaches the global listener.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        String login_type = "";
        if (snsInfo != null && !TextUtils.isEmpty(snsInfo.indentity)) {

            Bundle bundle = new Bundle();

            String clientId = SDKWrapper.getInstance().getClientId();

            Context context = SDKWrapper.getInstance().getContext();

            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            String refresh_token = sharedPreferences.getString(clientId + "_refresh_token", "");

            // For wx.v2 or wx.refresh identities with a refresh token saved by checkSnsInfo, the
            // identity becomes "wx.refresh:" plus that token, and the token is also put into
            // extras, from which it is copied into the request.
            if (!TextUtils.isEmpty(refresh_token)
                    && !TextUtils.isEmpty(snsInfo.indentity)
                    && (snsInfo.indentity.contains("wx.v2") || snsInfo.indentity.contains("wx.refresh"))) {
                snsInfo.indentity = "wx.refresh:" + refresh_token;
                if (snsInfo.extras == null) {
                    snsInfo.extras = new Bundle();
                }
                snsInfo.extras.putString("refresh_token", refresh_token);
            }

            String mTrackId = "";

            // The track id comes from ids, else it is empty. ids is created when missing so that
            // the track id can be written back into it.
            if (snsInfo.ids != null && snsInfo.ids.containsKey("sdk_login_track_id") && snsInfo.ids.get("sdk_login_track_id") != null) {
                mTrackId = snsInfo.ids.get("sdk_login_track_id");
            }
            if (snsInfo.ids == null) {
                snsInfo.ids = new HashMap<>();
            }

            // ids' "sdkName" becomes the last login type saved after the reply; without it, an
            // empty string is saved.
            if (!TextUtils.isEmpty(snsInfo.ids.get("sdkName"))) {
                login_type = snsInfo.ids.get("sdkName");
            }
            snsInfo.ids.put("sdk_login_track_id", mTrackId);

            // The fixed device and app fields go in first. Entries from ids and then from extras
            // are copied over them, so a key in ids or extras with the same name replaces the
            // fixed value, and extras win over ids.
            bundle.putString("appId", SDKWrapper.getInstance().getAppId());
            bundle.putString("clientId", SDKWrapper.getInstance().getClientId());
            bundle.putString("deviceId", SDKWrapper.getInstance().getPhoneInfo().getDevice());
            bundle.putString("mac", AlriTraUtil.getEncryptMac());
            bundle.putString("imei", AlriTraUtil.getIMEI());
            bundle.putString("androidId", AlriTraUtil.getAndroidId());
            // snsId carries the identity after desEncodeString, including the refresh form
            // substituted above.
            bundle.putString("snsId", AlriTraUtil.desEncodeString(snsInfo.indentity));
            bundle.putString("phoneType", SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
            bundle.putString("iccid", AlriTraUtil.getICCID());
            bundle.putString("imsi", AlriTraUtil.getIMSI());

            bundle.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
            bundle.putString("ty_uid", SDKWrapper.getInstance().getUid());

            bundle.putString("uuid_v4", CMacAddr2.getins().getUuid());

            bundle.putString("packageName", SDKWrapper.getInstance().getPackageName());

            bundle.putString("sdk_login_track_id", mTrackId);
            bundle.putString("sdk_c_login_channel_type", snsInfo.type);

            if (snsInfo.ids != null) {
                for (String key : snsInfo.ids.keySet()) {
                    bundle.putString(key, snsInfo.ids.get(key));
                }
            }
            Bundle ext = snsInfo.extras;


            if (ext != null) {
                // Bundle.getString returns null for a value stored with a non-String type, so such
                // extras are sent as null.
                for (String key : ext.keySet()) {
                    bundle.putString(key, ext.getString(key));
                }
            }
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", snsInfo.type)
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_event_type", "normal")
            );

            final String mTrackId_f = mTrackId;

            String serverUrl = SDKWrapper.getInstance().getServer() + "open/v6/user/LoginBySnsId";

            final String login_type_f = login_type;

            // This request is built here rather than in LoginNetMsgCenter, and it also runs on io
            // and is delivered on the main thread.
            ApiHelper.getInstance().get(serverUrl, bundle, true, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                                    SDKParamsBuilder
                                            .newInstance()
                                            .append("sdk_login_channel_type", snsInfo.type)
                                            .append("sdk_interface_type", methodName)
                                            .append("sdk_login_track_id", mTrackId_f)
                                            .append("sdk_event_type", "abnormal")
                                            .append("sdk_error_msg", e.getMessage())
                            );
                            // The network-error check runs only for its side effects; the callback
                            // receives code 1 with the exception text either way.
                            SDKWrapper.getInstance().handledNetworkError(e);
                            if (callback != null) {
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                                        SDKParamsBuilder
                                                .newInstance()
                                                .append("sdk_login_channel_type", snsInfo.type)
                                                .append("sdk_interface_type", methodName)
                                                .append("sdk_login_track_id", mTrackId_f)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_msg", e.toString())
                                                .append("sdk_error_code", String.valueOf(1))
                                );
                                callback.callback(1, e.toString());
                            }
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                LoginResult result = new LoginResult().parse(jsonObject);
                                String resultStr = result.getJson();
                                // The server result is only tracked here;
                                // parseLoginResultBySnsInfo handles the code.
                                if (result.getCode() == 0) {
                                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ",
                                            SDKParamsBuilder
                                                    .newInstance()
                                                    .append("sdk_login_channel_type", snsInfo.type)
                                                    .append("sdk_interface_type", methodName)
                                                    .append("sdk_login_track_id", mTrackId_f)
                                                    .append("sdk_event_type", "normal")
                                    );
                                } else {
                                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                                            SDKParamsBuilder
                                                    .newInstance()
                                                    .append("sdk_login_channel_type", snsInfo.type)
                                                    .append("sdk_interface_type", methodName)
                                                    .append("sdk_login_track_id", mTrackId_f)
                                                    .append("sdk_event_type", "abnormal")
                                                    .append("sdk_error_code", String.valueOf(result.getCode()))
                                                    .append("sdk_error_msg", resultStr)
                                    );
                                }
                                // With a callback, the channel taken from ids is saved as the last
                                // type before the result is parsed. The extras give the channel
                                // type, so a success is tracked as sdk_c_login_succ.
                                if (callback != null) {
                                    saveLoginType(login_type_f);
                                    HashMap<String, String> extra = new HashMap<String, String>();
                                    extra.put("sdk_login_track_id", mTrackId_f);
                                    extra.put("sdk_login_channel_type", snsInfo.type);
                                    parseLoginResultBySnsInfo(resultStr, callback, extra);
                                }
                            }
                        }
                    });
        } else {
            SDKLog.e("snsInfo is illegal!");
            // A null snsInfo or an empty identity fails at once with code 1, before any request.
            callback.callback(1, "snsInfo is illegal!");
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", (snsInfo != null) ? snsInfo.type : "")
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", "")
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "snsInfo is illegal!")
                            .append("sdk_error_code", String.valueOf(1))
            );
        }
    }


    public void checkSnsInfo(final SnsInfo snsinfo, final SDKCallBack.Base1 hookCallback) {
        // Asks the server whether the sns identity belongs to an account; snsinfo must be
        // non-null.
        HashMap<String, String> params = new HashMap<>();

        String mTrackId = "";

        if (snsinfo.ids != null && snsinfo.ids.containsKey("sdk_login_track_id") && snsinfo.ids.get("sdk_login_track_id") != null) {
            mTrackId = snsinfo.ids.get("sdk_login_track_id");
        }

        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        if (snsinfo.ids == null) {
            snsinfo.ids = new HashMap<>();
        }

        snsinfo.ids.put("sdk_login_track_id", mTrackId);
        // Params take ids first, then snsId, then extras, then the channel type, with later keys
        // replacing earlier ones, so an "snsId" in extras replaces the identity.
        if (snsinfo.ids != null) {
            for (String key : snsinfo.ids.keySet()) {
                params.put(key, snsinfo.ids.get(key));
            }
        }
        params.put("snsId", snsinfo.indentity);
        if (snsinfo.extras != null) {
            for (String key : snsinfo.extras.keySet()) {
                params.put(key, snsinfo.extras.getString(key));
            }
        }
        params.put("sdk_c_login_channel_type", snsinfo.type);

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_check_type", snsinfo.type)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "normal"));

        final String mTrackId_f = mTrackId;

        LoginNetMsgCenter.getInstance().accountExistCheck(SDKWrapper.getInstance().getContext(), params).subscribe(new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_check_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", "defualt_params")
                                .append("sdk_error_msg", e.getMessage())
                );
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_check_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_error_code", String.valueOf(1))
                );

                hookCallback.callback(1, e.toString());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_by_sdkserver_succ",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_check_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "normal")
                                .append("sdk_event_tips", jsonObject.toString())
                );
                // The try keeps a reply without "result", or any other parse problem, from
                // stopping the success path; the callback still receives 0 with the whole JSON.
                try {
                    JSONObject result = jsonObject.optJSONObject("result");

                    // A refresh token in the reply is saved under clientId + "_refresh_token" for
                    // wx.v2 or wx.refresh identities; loginBySnsInfo and bindBySnsId read that
                    // key.
                    if (result.has("refreshToken")) {
                        String refreshToken = result.optString("refreshToken");
                        if (!TextUtils.isEmpty(refreshToken)
                                && !TextUtils.isEmpty(snsinfo.indentity)
                                && (snsinfo.indentity.contains("wx.v2") || snsinfo.indentity.contains("wx.refresh"))) {
                            Context context = SDKWrapper.getInstance().getContext();

                            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                            String keyStr = SDKWrapper.getInstance().getClientId() + "_refresh_token";
                            SDKLog.i("save refresh token:key:" + keyStr + ":");
                            sharedPreferences.edit().putString(keyStr, refreshToken).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_succ",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_check_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "normal")
                                .append("sdk_event_tips", jsonObject.toString())
                );
                // Code 0 here only means the request succeeded; the caller reads the answer from
                // the JSON.
                hookCallback.callback(0, jsonObject.toString());
            }
        });

    }

    /**
     * 绑定
     *
     * @param snsinfo
     * @param userId
     * @param listener
     */
    public void bindBySnsId(final SnsInfo snsinfo, String userId, final SDKCallBack.Base1 listener) {
        // Binds the sns identity to userId. The password is extras' "userPwd" when set, otherwise
        // the signed-in user's stored password.
        String pwd;
        if (snsinfo.extras != null && !TextUtils.isEmpty(snsinfo.extras.getString("userPwd"))) {
            pwd = snsinfo.extras.getString("userPwd");
        } else {
            pwd = SDKWrapper.getInstance().getLoginInfo().userPwd;
        }

        Context context = SDKWrapper.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String keyStr = SDKWrapper.getInstance().getClientId() + "_refresh_token";
        String refresh_token = sharedPreferences.getString(keyStr, "");

        String mTrackId = "";

        if (snsinfo.ids != null && snsinfo.ids.get("sdk_login_track_id") != null) {
            mTrackId = snsinfo.ids.get("sdk_login_track_id");
        }

        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

        // Unlike loginBySnsInfo, the refresh-token swap here depends on the channel type being
        // "weixin" or "weixinPay" rather than on the identity text; type must be non-null.
        if (!TextUtils.isEmpty(refresh_token) && (snsinfo.type.equals("weixin") || snsinfo.type.equals("weixinPay"))) {
            snsinfo.indentity = "wx.refresh:" + refresh_token;
            if (snsinfo.extras == null) {
                snsinfo.extras = new Bundle();
            }
            snsinfo.extras.putString("refresh_token", refresh_token);
        }
        if (snsinfo.ids == null) {
            snsinfo.ids = new HashMap<>();
        }

        snsinfo.ids.put("sdk_login_track_id", mTrackId);
        // Request params take ids, then extras, then the channel type, with later keys replacing
        // earlier ones.
        HashMap<String, String> mParams = new HashMap<>();

        if (snsinfo.ids != null) {
            for (String key : snsinfo.ids.keySet()) {
                mParams.put(key, snsinfo.ids.get(key));
            }
        }

        if (snsinfo.extras != null) {
            for (String key : snsinfo.extras.keySet()) {
                mParams.put(key, snsinfo.extras.getString(key));
            }
        }
        mParams.put("sdk_c_login_channel_type", snsinfo.type);

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_bind_type", snsinfo.type)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "normal")
        );

        final String mTrackId_f = mTrackId;

        // "snsToken" is read from ids, and userId and password are sent alongside.
        LoginNetMsgCenter.getInstance().bindBySnsId(snsinfo.indentity, snsinfo.ids.get("snsToken"), userId
                , pwd, mParams).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_bind_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", "defualt_params")
                                .append("sdk_error_msg", e.getMessage())
                );
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_bind_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getLocalizedMessage())
                                .append("sdk_error_code", String.valueOf(1))
                );
                listener.callback(1, e.getLocalizedMessage());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                if (jsonObject != null) {
                    LoginResult result = new LoginResult().parse(jsonObject);
                    String resultStr = result.getJson();
                    if (result.getCode() == 0) {
                        ParamsBuilder paramsBuilder = SDKParamsBuilder
                                .newInstance()
                                .append("sdk_bind_type", snsinfo.type)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "normal")
                                .append("sdk_event_tips", resultStr);
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_succ", paramsBuilder);
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_succ", paramsBuilder);
                        // BIND_SUCCESS_DATA carries the parsed result and is published before the
                        // listener receives 0 with the result's JSON.
                        EventBus.publish("BIND_SUCCESS_DATA", result);
                        listener.callback(0, resultStr);
                    } else {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_bind_type", snsinfo.type)
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId_f)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", resultStr)
                                        .append("sdk_error_code", String.valueOf(result.getCode()))
                        );
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                                SDKParamsBuilder
                                        .newInstance()
                                        .append("sdk_bind_type", snsinfo.type)
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_login_track_id", mTrackId_f)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", resultStr)
                                        .append("sdk_error_code", String.valueOf(1))
                        );
                        listener.callback(1, resultStr);
                    }
                } else {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_bind_type", snsinfo.type)
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", "defualt_params")
                                    .append("sdk_error_msg", "result json is null")
                    );
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_bind_type", snsinfo.type)
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", "result json is null")
                                    .append("sdk_error_code", String.valueOf(1))
                    );
                    listener.callback(1, "result json is null");
                }
            }
        });
    }

    /**
     * 设备号检测是否存在游客账号
     *
     * @param hookCallBack
     */
    public void checkDevice(final SDKCallBack.Base1 hookCallBack) {
        // Asks whether a guest account exists for this device; the request runs on io and the
        // answer arrives on the main thread.
        LoginNetMsgCenter.getInstance().deviceAccountExistCheck(SDKWrapper.getInstance().getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage());
                hookCallBack.callback(1, e.getMessage());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // Without a "result" object the code stays 1, and the whole reply is passed on
                // with that code.
                int code = 1;
                int exist = 0;
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    code = result.optInt("code");
                    exist = result.optInt("exist");
                }
                // Code 0 with exist 1 gives 0. Code 0 with any other exist value gives 6002000.
                // Any other code is passed through unchanged with the JSON text.
                if (code == 0) {
                    if (exist == 1) {
                        //存在游客账号
                        hookCallBack.callback(0, "存在游客账号");
                    } else {
                        //不存在游客账号
                        hookCallBack.callback(6002000, "不存在游客账号");
                    }
                } else {
                    hookCallBack.callback(code, jsonObject.toString());
                }
            }
        });
    }

    /**
     * 将bundle参数转成map
     *
     * @param bundle
     * @return
     */
    private HashMap<String, String> bundle2Map(Bundle bundle) {
        // Returns null rather than an empty map for a null or empty bundle. Values are read with
        // getString, so non-String entries become null.
        if (bundle == null || bundle.size() <= 0) return null;

        Set<String> set = bundle.keySet();
        HashMap<String, String> map = new HashMap<>();
        for (String k : set) {
            map.put(k, bundle.getString(k));
        }
        return map;
    }

    /**
     * 检查账号信息
     *
     * @param callBack
     * @param uid
     * @param type
     */
    public void accountInfoCheck(final SDKCallBack.Base callBack, String uid, String type) {

        // Reports only 0 or 1 to callBack; nothing from the reply beyond its code is passed on.
        LoginNetMsgCenter.getInstance().accountInfoCheck(uid, type)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        SDKLog.i("loginManager accountInfoCheck：onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.i("loginManager accountInfoCheck：onError");
                        callBack.callback(1);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.i("loginManager accountInfoCheck：onNext");
                        try {
                            // Compares the code as text "0". A reply without "result" counts as a
                            // failure.
                            if (jsonObject.getJSONObject("result").optString("code").equals("0")){
                                callBack.callback(0);
                            }else{
                                callBack.callback(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.callback(1);
                        }
                    }
                });

    }


    public void bindByVerifyCode(final String account, String verifyCode, final SDKCallBack.Login
            callback, final Activity activity, final HashMap<String, String> extra) {
        // extra must be non-null, because the track id and bind type are read from it without a
        // check.
        String mTrackId = extra.get("sdk_login_track_id");

        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        String bindType = extra.get("sdk_bind_type");
        // Clearing the hook means that a later loginFailed reports to the listener rather than to
        // an old hook.
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();

        loginData.account = account;
        loginData.smsCode = verifyCode;
        // An empty account or code is rejected before any request, with code 1.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode)) {
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", bindType)
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_error_msg", "参数传入不全")
                            .append("sdk_error_code", String.valueOf(1))
                            .append("sdk_event_type", "abnormal"));

            if (callback != null) {
                callback.callback(1, "参数传入不全");
            }
            return;
        }

        final String mTrackId_f = mTrackId;

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_bind_type", bindType)
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", mTrackId_f)
                        .append("sdk_event_type", "normal"));

        LoginNetMsgCenter.getInstance().checkSmsVerifyCode(activity, loginData).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_bind_type", bindType)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", "defualt_params")
                                .append("sdk_error_msg", e.getMessage()));
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_bind_type", bindType)
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getLocalizedMessage())
                                .append("sdk_error_code", String.valueOf(1)));

                if (callback != null) {
                    callback.callback(1, e.getMessage());
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.d("JSON====>" + jsonObject.toString());

                TokenResult tokenResult = new TokenResult().parse(jsonObject.toString());
                // A code-0 reply with an empty token counts as a failure; its message is the
                // server info, or a fixed default when info is null.
                if (tokenResult.getCode() == 0 && !TextUtils.isEmpty(tokenResult.token)) {

                    ParamsBuilder paramsBuilder = SDKParamsBuilder
                            .newInstance()
                            .append("sdk_bind_type", bindType)
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId_f)
                            .append("sdk_event_type", "normal");
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_succ", paramsBuilder);
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_succ", paramsBuilder);
                    String token = tokenResult.token;
                    EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                    // callbackOnly is true: on success, callback receives getLoginCallbackCode(1),
                    // which is 0, and the global listener is not called.
                    LoginManager.getInstance().loginByToken(token, callback, extra, true);
                } else {
                    String errorInfo = tokenResult.getInfo() == null ? "绑定失败" : tokenResult.getInfo();
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_bind_type", bindType)
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", errorInfo)
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode())));
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_bind_type", bindType)
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", errorInfo)
                                    .append("sdk_error_code", String.valueOf(1)));
                    if (callback != null) {
                        callback.callback(1, errorInfo);
                    }
                }
            }
        });
    }

    /**
     * @param account
     * @param smsCode
     * @param callback
     * @param activity
     * @param extra
     */
    public void loginByVerifyCode(final String account, String smsCode, final SDKCallBack.Login
            callback, final Activity activity, final HashMap<String, String> extra) {

        // extra must be non-null. callback is handed to addLoginListener before anything else, and
        // the token step runs with callbackOnly false, so success is reported through
        // getLoginListener rather than straight to callback. Validation and request failures call
        // callback directly.
        String mTrackId = extra.get("sdk_login_track_id");

        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        SDKCallBacks.getIns().setSnsCallbackHook(null);
        SDKCallBacks.getIns().addLoginListener(callback);
        ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();

        loginData.account = account;
        loginData.smsCode = smsCode;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(smsCode)) {
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", "phone_sms_code")
                            .append("sdk_interface_type", methodName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_error_msg", "参数传入不全")
                            .append("sdk_error_code", "defualt_params")
                            .append("sdk_event_type", "abnormal"));

            if (callback != null) {
                callback.callback(1, "参数有误,请检查传入参数");
            }
            return;
        }
        final String mTrackId_f = mTrackId;


        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_login_channel_type", "phone_sms_code")
                        .append("sdk_interface_type", methodName)
                        .append("sdk_login_track_id", mTrackId_f)
                        .append("sdk_event_type", "normal"));

        LoginNetMsgCenter.getInstance().checkSmsVerifyCode(activity, loginData).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", "phone_sms_code")
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getMessage()));
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", "phone_sms_code")
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.toString())
                                .append("sdk_error_code", String.valueOf(1)));

                SDKLog.e("error:" + e + ", msg:" + e.getMessage());
                if (callback != null) {
                    callback.callback(1, e.getMessage());
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.d("JSON====>" + jsonObject.toString());

                // The reply is parsed from its text into a TokenResult; a code-0 reply with an
                // empty token takes the failure branch.
                TokenResult tokenResult = new TokenResult().parse(jsonObject.toString());
                if (tokenResult.getCode() == 0 && !TextUtils.isEmpty(tokenResult.token)) {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_sms_code")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "normal"));

                    String token = tokenResult.token;
                    EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                    // callbackOnly is false, matching the listener registered above.
                    LoginManager.getInstance().loginByToken(token, callback, extra, false);
                } else {
                    String msg = tokenResult.getInfo() == null ? "登陆失败" : tokenResult.getInfo();
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_sms_code")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode()))
                                    .append("sdk_error_msg", msg));
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_sms_code")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode()))
                                    .append("sdk_error_msg", msg)
                                    .append("sdk_event_type", "abnormal"));
                    if (callback != null) {
                        callback.callback(1, msg);
                    }
                }
            }
        });

    }

    /**
     * hookCallback receives 0 with the result object when its code is 0. The code is read with a
     * default of -1, so a result without a code fails; a missing result reports a fixed message.
     */
    public void checkUserIsBindMobile(Activity activity, String uid, final SDKCallBack<JSONObject> hookCallback) {
        LoginNetMsgCenter.getInstance().checkUserIsBindMobile(activity, uid).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage());
                if (hookCallback != null) {
                    hookCallback.call(1, null, e.getMessage());
                }

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.d(jsonObject.toString());

                JSONObject result = jsonObject.optJSONObject("result");
                String errorMsg;
                if (result != null && result.optInt("code", -1) == 0) {
                    if (hookCallback != null) {
                        hookCallback.call(0, result, null);
                    }
                } else {
                    errorMsg = result == null ? "错误" : result.optString("info");
                    if (hookCallback != null) {
                        hookCallback.call(1, null, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Sends a bind SMS code for account, only for the signed-in user. An empty or "0" local uid,
     * or a uid different from the argument, fails through requestBindVerifyCodeFail without a
     * request.
     */
    public void requestBindVerifyCode(String account
            , String uid
            , final SDKCallBack<JSONObject> hookCallback
            , final Activity activity
            , final HashMap<String, String> extra) {
        String mTrackId;
        if (extra != null && extra.containsKey("sdk_login_track_id") && extra.get("sdk_login_track_id") != null) {
            mTrackId = extra.get("sdk_login_track_id");
        } else {
            mTrackId = "";
        }

        // Index 2 names the caller; it is passed to requestBindVerifyCodeFail as well as to the
        // events here.
        final String methonName = Thread.currentThread().getStackTrace()[2].getMethodName();

        String uid_local = SDKWrapper.getInstance().getUid();
        if (TextUtils.isEmpty(uid_local) || uid_local.equals("0")) {
            requestBindVerifyCodeFail(hookCallback, mTrackId, methonName, "绑定前要先登陆用户");
            return;
        }

        if (!TextUtils.equals(uid_local, uid)) {
            requestBindVerifyCodeFail(hookCallback, mTrackId, methonName, "只能绑定当前登陆的用户");
            return;
        }

        final String mTrackId_f = mTrackId;

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                        .append("sdk_interface_type", methonName)
                        .append("sdk_login_track_id", mTrackId_f)
                        .append("sdk_event_type", "normal"));
        Subscriber subscriber = new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_interface_type", methonName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal"));

                String info = SDKWrapper.getInstance().isNetAvailable() ? "发送失败，请稍后再试" : "网络异常，请稍后再试";
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                                .append("sdk_error_msg", info)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_interface_type", methonName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal"));

                SDKLog.e(e.getLocalizedMessage(), e);
                if (hookCallback != null) {

                    hookCallback.call(1, null, e.getMessage());
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.d("JSON====>" + jsonObject.toString());

                JSONObject result = jsonObject.optJSONObject("result");
                JSONObject error = jsonObject.optJSONObject("error");

                // code and info start at 1 and "". Values in "error" override those in "result":
                // for example, result code 0 with error code 5 gives 5 and fails.
                int code = 1;
                String info = "";
                if (result != null) {
                    code = result.optInt("code", code);
                    info = result.optString("info", info);
                }

                if (error != null) {
                    code = error.optInt("code", code);
                    info = error.optString("info", info);
                }
                // The tracked sdk_error_code is always 1; the server's own code is kept as
                // sdk_channel_error_code.
                if (code != 0) {
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                                    .append("sdk_error_msg", info)
                                    .append("sdk_error_code", String.valueOf(1))
                                    .append("sdk_channel_error_msg", info)
                                    .append("sdk_channel_error_code", String.valueOf(code))
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal"));

                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                                    .append("sdk_error_msg", info)
                                    .append("sdk_error_code", String.valueOf(1))
                                    .append("sdk_channel_error_msg", info)
                                    .append("sdk_channel_error_code", String.valueOf(code))
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal"));

                    SDKLog.e(info);
                    if (hookCallback != null) {
                        hookCallback.call(1, null, info);
                    }
                } else {
                    ParamsBuilder paramsBuilder = SDKParamsBuilder
                            .newInstance()
                            .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("3"))
                            .append("sdk_interface_type", methonName)
                            .append("sdk_login_track_id", mTrackId_f)
                            .append("sdk_event_type", "normal");
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_succ", paramsBuilder);
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_succ", paramsBuilder);

                    if (hookCallback != null) {
                        hookCallback.call(0, result, null);
                    }
                }
            }
        };
        // The signed-in user's stored password is sent with the request, so getLoginInfo must be
        // non-null here; the uid checks above run first.
        LoginNetMsgCenter.getInstance().requestBindTyIDCode(activity, account, uid, SDKWrapper.getInstance().getLoginInfo().userPwd).subscribe(subscriber);
    }


    private void requestBindVerifyCodeFail(SDKCallBack<JSONObject> hookCallback, String mTrackId, String methonName, String message) {
        // Tracks a bind failure on channel phone_sms_code and reports code 1 with the message when
        // a callback is given.
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_bind_type", "phone_sms_code")
                        .append("sdk_interface_type", methonName)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "abnormal")
                        .append("sdk_error_msg", message)
                        .append("sdk_error_code", String.valueOf(1))
        );

        if (hookCallback != null) {
            hookCallback.call(1, null, message);
        }
    }

    /**
     * Requests a login SMS code. The request is a LoginClick for account with typeVerifyCode
     * "register", and the purpose is tracked as type "2". Reply handling matches
     * requestBindVerifyCode, including "error" overriding "result".
     */
    public void requestLoginVerifyCode(String account, final SDKCallBack<JSONObject>
            hookCallback, final Activity activity, final HashMap<String, String> extra) {
        String mTrackId;
        if (extra != null && extra.containsKey("sdk_login_track_id") && extra.get("sdk_login_track_id") != null) {
            mTrackId = extra.get("sdk_login_track_id");
        } else {
            mTrackId = "";
        }

        final String methonName = Thread.currentThread().getStackTrace()[2].getMethodName();

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                        .append("sdk_interface_type", methonName)
                        .append("sdk_login_track_id", mTrackId)
                        .append("sdk_event_type", "normal"));

        ViewEventData.LoginClick loginClick = new ViewEventData.LoginClick();
        loginClick.account = account;
        loginClick.typeVerifyCode = "register";

        final String mTrackId_f = mTrackId;

        LoginNetMsgCenter.getInstance().requestVerifyCode(activity, loginClick, extra).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The captcha error type checked here is left out of the server-failure event, but
                // it still produces the general send-failure event and the callback.
                if (!(e instanceof YiDunCaptchaError)) {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                    .append("sdk_error_msg", e.getMessage())
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal"));
                }

                String info = SDKWrapper.getInstance().isNetAvailable() ? "发送失败，请稍后再试" : "网络异常，请稍后再试";
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_send_sms_code_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                .append("sdk_error_msg", info)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_interface_type", methonName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal"));
                SDKLog.e(e.getLocalizedMessage(), e);
                if (hookCallback != null) {
                    hookCallback.call(1, null, e.getMessage());
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.d("JSON====>" + jsonObject.toString());

                JSONObject result = jsonObject.optJSONObject("result");
                JSONObject error = jsonObject.optJSONObject("error");
                int code = 1;
                String info = "";
                if (result != null) {
                    code = result.optInt("code", code);
                    info = result.optString("info", info);
                }

                if (error != null) {
                    code = error.optInt("code", code);
                    info = error.optString("info", info);
                }
                if (code != 0) {
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                    .append("sdk_error_msg", info)
                                    .append("sdk_error_code", String.valueOf(1))
                                    .append("sdk_channel_error_msg", info)
                                    .append("sdk_channel_error_code", String.valueOf(code))
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal"));

                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                                    .append("sdk_error_msg", info)
                                    .append("sdk_error_code", String.valueOf(1))
                                    .append("sdk_channel_error_msg", info)
                                    .append("sdk_channel_error_code", String.valueOf(code))
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal"));

                    SDKLog.e(info);
                    if (hookCallback != null) {
                        hookCallback.call(1, null, info);
                    }
                } else {
                    ParamsBuilder paramsBuilder = SDKParamsBuilder
                            .newInstance()
                            .append("sdk_send_sms_code_purpose", ThirdSDKManager.getIns().getSMSCodeType("2"))
                            .append("sdk_interface_type", methonName)
                            .append("sdk_login_track_id", mTrackId_f)
                            .append("sdk_event_type", "normal");
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_by_sdkserver_succ", paramsBuilder);
                    GASDKMnanger.getGASDK().track("sdk_c_send_sms_code_succ", paramsBuilder);

                    if (hookCallback != null) {
                        hookCallback.call(0, result, null);
                    }
                }
            }
        });
    }

    public void loginByPwd(String account, String pwd, final SDKCallBack.Login
            callback, final Activity activity, final HashMap<String, String> extra) {

        // extra must be non-null. As in loginByVerifyCode, callback is added as a login listener
        // and the token step uses callbackOnly false.
        String mTrackId = extra.get("sdk_login_track_id");

        final String methonName = Thread.currentThread().getStackTrace()[2].getMethodName();

        SDKCallBacks.getIns().setSnsCallbackHook(null);
        SDKCallBacks.getIns().addLoginListener(callback);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                    SDKParamsBuilder
                            .newInstance()
                            .append("sdk_login_channel_type", "phone_password")
                            .append("sdk_interface_type", methonName)
                            .append("sdk_login_track_id", mTrackId)
                            .append("sdk_error_msg", "参数传入不全")
                            .append("sdk_error_code", "defualt_params")
                            .append("sdk_event_type", "abnormal"));

            if (callback != null) {
                callback.callback(1, "参数传入不全");
            }
            return;
        }
        final String mTrackId_f = mTrackId;

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_login_channel_type", "phone_password")
                        .append("sdk_interface_type", methonName)
                        .append("sdk_login_track_id", mTrackId_f)
                        .append("sdk_event_type", "normal"));

        ViewEventData.LoginClick loginData = new ViewEventData.LoginClick();
        // The account is passed as the id of a new local-data wrapper, which is how loginNormal
        // receives it; loginNormal already returns a parsed TokenResult.
        LocalLoginDataWrapper localLoginDataWrapper = new LocalLoginDataWrapper();
        localLoginDataWrapper.setId(account);
        loginData.localLoginData = localLoginDataWrapper;
        loginData.password = pwd;
        LoginNetMsgCenter.getInstance().loginNormal(activity, loginData).subscribe(new Subscriber<TokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", "phone_password")
                                .append("sdk_interface_type", methonName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getMessage()));
                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                        SDKParamsBuilder
                                .newInstance()
                                .append("sdk_login_channel_type", "phone_password")
                                .append("sdk_interface_type", methonName)
                                .append("sdk_login_track_id", mTrackId_f)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.toString())
                                .append("sdk_error_code", String.valueOf(1)));

                SDKLog.e("error:" + e + ", msg:" + e.getMessage());
                if (callback != null) {
                    callback.callback(1, e.getMessage());
                }
            }

            @Override
            public void onNext(TokenResult tokenResult) {
                // A code-0 result with an empty token is treated as a failure, with a fixed
                // message when info is null.
                if (tokenResult.getCode() == 0 && !TextUtils.isEmpty(tokenResult.token)) {
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_password")
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "normal"));

                    String token = tokenResult.token;
                    LoginManager.getInstance().loginByToken(token, callback, extra, false);
                } else {
                    String msg;
                    if (tokenResult.getInfo() == null) {
                        msg = "登陆失败";
                    } else {
                        msg = tokenResult.getInfo();
                    }
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_password")
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode()))
                                    .append("sdk_error_msg", msg));
                    GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                            SDKParamsBuilder
                                    .newInstance()
                                    .append("sdk_login_channel_type", "phone_password")
                                    .append("sdk_interface_type", methonName)
                                    .append("sdk_login_track_id", mTrackId_f)
                                    .append("sdk_error_code", String.valueOf(tokenResult.getCode()))
                                    .append("sdk_error_msg", msg)
                                    .append("sdk_event_type", "abnormal"));
                    if (callback != null) {
                        callback.callback(1, msg);
                    }
                }
            }
        });
    }

    /**
     * 将内部登陆回调code转换为对外回调的code
     *
     * @param code
     * @return
     */
    public int getLoginCallbackCode(int code) {
        // Maps internal codes to outside codes: 1→0, 2→1, 3→2, 4→3, 5→-1, 6→-2, 7→4. Any other
        // code, such as 10002 or 30005, is returned unchanged.
        int resultCode = code;
        switch (code) {
            case 1:
                resultCode = 0;
                break;
            case 2:
                resultCode = 1;
                break;
            case 3:
                resultCode = 2;
                break;
            case 4:
                resultCode = 3;
                break;
            case 5:
                resultCode = -1;
                break;
            case 6:
                resultCode = -2;
                break;
            case 7:
                resultCode = 4;
                break;
            default:
                break;
        }
        return resultCode;
    }
}
