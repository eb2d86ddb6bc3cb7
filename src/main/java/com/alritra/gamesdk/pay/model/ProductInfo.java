/*
 * A product with its pay types, filled by ProductInfoResult.
 */
package com.alritra.gamesdk.pay.model;

import java.util.ArrayList;

/**
 * 商品及其可用的支付方式，来自 getPaytype（或 consume 回 "charge"）的回包。
 */
public class ProductInfo {
    public String prodId;
    public String prodName;
    public String prodPrice;
    public int prodCount;
    // 游戏的订单号 / 透传信息
    public String appInfo;
    public String userId;
    public String clientId;
    /**
     * Never null when built by ProductInfoResult, and empty when the reply lists no types.
     */
    public ArrayList<PayType> types;
}
