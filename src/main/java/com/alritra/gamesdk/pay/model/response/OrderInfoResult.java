/*
 * Builds an OrderInfo from the order reply's result fields.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.pay.model.OrderInfo;

import org.json.JSONObject;

/**
 * order 回包：服务器订单。result 里没有 platformOrderId 时 orderInfo 为 null。
 */
public class OrderInfoResult extends ResultBase<OrderInfoResult> {
    public OrderInfo orderInfo;

    @Override
    protected void parseResult(JSONObject json) {
        // Without a result object the whole reply arrives here, so a top-level platformOrderId
        // still yields an order.
        if (json == null || !json.has("platformOrderId")) {
            return;
        }
        OrderInfo info = new OrderInfo();
        info.platformOrderId = json.optString("platformOrderId");
        info.chargeType = json.optString("chargeType");
        // Amounts stay strings as sent, and missing ones become "".
        info.chargeTotal = json.optString("chargeTotal");
        info.diamondCount = json.optString("diamondCount");
        info.appInfo = json.optString("appInfo");
        info.buttonName = json.optString("buttonName");
        // optJSONObject gives null when chargeData is absent or not an object, so check it before
        // reading.
        info.chargeData = json.optJSONObject("chargeData");
        orderInfo = info;
    }
}
