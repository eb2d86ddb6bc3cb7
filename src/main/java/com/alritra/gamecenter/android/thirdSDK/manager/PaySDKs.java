/*
 * Eager singleton registry of pay handlers keyed by paytype. An unknown paytype makes
 * ThirdSDKWrapper report a payment failure.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

/**
 * 支付SDK，按支付方式(paytype)注册，如 "xiaomi.common"。
 */
public class PaySDKs extends NamedSDKs<SDKPay> {
    private static final PaySDKs ins = new PaySDKs();

    public static PaySDKs get() {
        return ins;
    }
}
