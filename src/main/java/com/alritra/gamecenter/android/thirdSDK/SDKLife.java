/*
 * ThirdSDKWrapper calls these on every LifeSDKs entry in registration order, once for each
 * matching activity event.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.GameEventData;

/**
 * 需要界面生命周期的渠道SDK，注册在 LifeSDKs 中，收到 ACTIVITY_RESUME/PAUSE/RESULT。
 */
public interface SDKLife extends SDKBase {
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(GameEventData.ActivityResult result);
}
