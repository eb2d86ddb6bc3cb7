package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/**
 * 服务器为某一支付方式下的订单（order 回包）。
 */
public class OrderInfo {
    // 平台订单号，作为渠道的 cp 订单号
    public String platformOrderId;
    // 下单用的支付方式
    public String chargeType;
    /**
     * These are kept as the strings optString returned, "" when missing.
     */
    public String chargeTotal;
    public String diamondCount;
    public String appInfo;
    public String buttonName;
    // 渠道参数，productId 为渠道计费代码
    public JSONObject chargeData;
}
