/*
 * Process-wide NamedSDKs registry of exit handlers, created eagerly and reached through get().
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

/**
 * 退出SDK，按 sdkName（或配置 alritra_third_exit）查找。
 */
public class DestroySDKs extends NamedSDKs<SDKDestroy> {
    private static final DestroySDKs ins = new DestroySDKs();

    public static DestroySDKs get() {
        return ins;
    }
}
