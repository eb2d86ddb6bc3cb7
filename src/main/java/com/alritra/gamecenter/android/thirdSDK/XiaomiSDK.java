/*
 * Adapts a wrapped third-party object to the SDK's pay, login, destroy and extend interfaces,
 * forwarding each call to it. onApplicationCreate creates that object and registers this instance
 * under sdkName for pay, "mi" and "midanji" for login, and "mi" for extend and destroy. Every
 * other method dereferences the field, so onApplicationCreate must run first.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alritra.gamecenter.android.third.Xiaomi;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;

public class XiaomiSDK extends SDKPayImpl implements SDKLogin, SDKDestroy, SDKExtend {
    /**
     * Public and non-final; the value it holds when onApplicationCreate runs is the key registered
     * with PaySDKs.
     */
    public static String sdkName = "xiaomi.common";
    private Xiaomi xiaomi;

    @Override
    public void onActivityCreate(Activity aty) {
        xiaomi.onCreate(aty);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {
        super.onAttachBaseContext(base, application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        xiaomi = new Xiaomi();
        PaySDKs.get().regist(sdkName, this);
        LoginSDKs.get().regist("mi", this);
        LoginSDKs.get().regist("midanji", this);
        ExtendSDKs.get().regist("mi", this);
        DestroySDKs.get().regist("mi", this);
        // App ID and key come from configuration through getString, and the wrapped object is
        // initialised only after all registrations.
        xiaomi.onApplicationCreate(application, this.getString("xiaomi_appID"), this.getString("xiaomi_appKey"));
    }

    @Override
    public void login(LoginEventData.Login loginData) {
        // login and switchLogin differ only in the mode string passed on.
        xiaomi.login(loginData, "login_for_login", null);
    }

    @Override
    public void switchLogin(LoginEventData.Login loginData) {
        xiaomi.login(loginData, "login_for_switch", null);
    }

    @Override
    public void pay(PayEventData.PayData payData) {
        // Reached from SDKPayImpl.onOrderBack() once the server order is valid, with
        // payData.orderInfo already set.
        xiaomi.thirdSDKPay(payData);
    }

    @Override
    public void onActivityDestroy(Activity aty) {
        xiaomi.onActivityDestroy();
    }

    @Override
    public void exit(LoginEventData.Login... datas) {
        xiaomi.exit(datas);
    }

    @Override
    public void command(LoginEventData.Login login) {
        xiaomi.command(login.thirdExtendInfo, login.extend);
    }
}
