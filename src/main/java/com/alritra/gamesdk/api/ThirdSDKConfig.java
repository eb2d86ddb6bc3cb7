/*
 * Wraps a channel login packaged in this build as a ThirdSDK whose login delegates to
 * SDKAPI.loginByType under the same name.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

/**
 * 按名字取本包打进来的渠道登录。
 */
public class ThirdSDKConfig {

    /**
     * @return 本包没有该渠道登录时为 null
     */
    public static ThirdSDK getThirdSDKByName(final String sdkName) {
        // Presence is checked only when the wrapper is created. After that, isLogin always reports
        // true.
        if (LoginSDKs.get().getSDK(sdkName) == null) {
            return null;
        }
        return new ThirdSDK() {
            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public void login(SDKCallBack.Login listener) {
                SDKAPI.getIns().loginByType(sdkName, listener);
            }
        };
    }
}
