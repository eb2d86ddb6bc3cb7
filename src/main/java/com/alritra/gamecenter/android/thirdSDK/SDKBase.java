/*
 * Lifecycle hooks that ThirdSDKManager forwards to every bundled channel SDK from its own matching
 * methods: attach base context, application create, activity create and configuration change.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道SDK的公共生命周期：ThirdSDKManager 创建每个渠道SDK后按应用/界面的生命周期调用这些方法。
 * SDKPay/SDKLogin/SDKDestroy/SDKExtend/SDKLife 都继承它。
 */
public interface SDKBase {
    void onAttachBaseContext(Context base, Application application);

    /**
     * 渠道SDK在这里把自己注册到 PaySDKs/LoginSDKs/ExtendSDKs/DestroySDKs/LifeSDKs。
     */
    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onConfigurationChanged(Configuration newConfig);
}
