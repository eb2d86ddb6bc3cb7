/*
 * Eager singleton registry of pass-through handlers. The order of its names decides suffix
 * matching in ThirdSDKWrapper.extend.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

/**
 * 透传接口SDK，如 "mi"、"oaid"。
 */
public class ExtendSDKs extends NamedSDKs<SDKExtend> {
    private static final ExtendSDKs ins = new ExtendSDKs();

    public static ExtendSDKs get() {
        return ins;
    }
}
