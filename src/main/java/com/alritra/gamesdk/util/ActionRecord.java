/*
 * Finishes a channel payment that did not complete. It builds a cancel record from the arguments,
 * sends it to the server through PayNetMsgCenter, and then reports the outcome to the game's
 * registered pay callback. The server reply only reaches the log. The game callback is called
 * whether or not the cancel request succeeds.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONObject;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 渠道支付没有完成时的收尾：通知服务器取消订单，并把结果告诉游戏。
 */
public class ActionRecord {

    /**
     * @param orderId 平台订单号
     * @param payType 支付方式
     * @param reason  原因（渠道的错误说明）
     * @param flag    1 = 用户取消（游戏收到 -1），0 = 支付失败（游戏收到 1）
     * @param payData 本次支付
     */
    public static void cancelOrder(String orderId, String payType, String reason, int flag, PayEventData.PayData payData) {
        SDKLog.i("cancelOrder orderId:" + orderId + " payType:" + payType + " reason:" + reason + " flag:" + flag);
        PayEventData.ChargeCancel cancel = new PayEventData.ChargeCancel();
        cancel.orderId = orderId == null ? "" : orderId;
        cancel.payType = payType == null ? "" : payType;
        cancel.errInfo = reason == null ? "" : reason;
        // The flag is sent as its decimal text, so 1 becomes "1".
        cancel.reson = String.valueOf(flag);
        HashMap<String, String> extra = new HashMap<>();
        // The pay request's extra parameters are copied into a new map. A payment without payData
        // or extra sends an empty map.
        if (payData != null && payData.payReq != null && payData.payReq.extra != null) {
            extra.putAll(payData.payReq.extra);
        }
        PayNetMsgCenter.getIns().cancelOrder(cancel, extra).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e("cancelOrder request failed: " + e, e);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                SDKLog.i("cancelOrder reply: " + jsonObject);
            }
        });

        SDKCallBack.Pay pay = SDKCallBacks.getIns().getPayCallBack();
        if (pay != null) {
            // Only flag 1 maps to cancel; any other value, such as 0 or 2, is reported as failure.
            // Nothing is reported when no pay callback is registered.
            pay.callback(flag == 1 ? SDKCallBack.Pay.PAY_CODE_CANCEL : SDKCallBack.Pay.PAY_CODE_FAILED, reason);
        }
    }
}
