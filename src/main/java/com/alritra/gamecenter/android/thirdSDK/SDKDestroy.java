/*
 * Implemented by channels that handle game exit. ThirdSDKWrapper calls onActivityDestroy on every
 * registered instance.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 渠道退出：exit 在渠道退出完成时回调 datas[0].exit；界面销毁时收到 onActivityDestroy。
 */
public interface SDKDestroy extends SDKBase {
    void onActivityDestroy(Activity activity);

    void exit(LoginEventData.Login... datas);
}
