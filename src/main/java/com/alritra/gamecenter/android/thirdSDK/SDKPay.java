package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * 渠道支付：order 先向服务端下单，成功后 pay 拉起渠道支付。在 PaySDKs 中按支付方式(paytype)注册。
 */
public interface SDKPay extends SDKBase {
    void order(PayEventData.PayData payData);

    /**
     * ThirdSDKWrapper calls only order. Calling pay is left to the implementation.
     */
    void pay(PayEventData.PayData payData);
}
