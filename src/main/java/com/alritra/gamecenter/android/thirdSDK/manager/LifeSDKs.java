/*
 * Process-wide ordered list of lifecycle-aware channels that have no names. Registering the same
 * instance a second time is ignored.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要界面生命周期的渠道SDK，不按名字区分。
 */
public class LifeSDKs {
    private static final LifeSDKs ins = new LifeSDKs();

    private final List<SDKLife> sdks = new ArrayList<>();

    public static LifeSDKs get() {
        return ins;
    }

    public void regist(SDKLife sdk) {
        if (!sdks.contains(sdk)) {
            sdks.add(sdk);
        }
    }

    public List<SDKLife> getAll() {
        // Returns a copy, so a channel that registers during lifecycle iteration cannot disturb
        // the loop in progress.
        return new ArrayList<>(sdks);
    }
}
