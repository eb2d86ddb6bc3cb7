/*
 * Groups the mutable value types that the payment flow passes between subscribers: the game's
 * request, the data gathered for one payment, and the parameters for cancelling an order.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付流程在 EventBus 上传递的数据。
 */
public class PayEventData {

    public enum ProductType {
        /** 直接充值 */
        CHARGE_DIRECT,
        /** 消耗钻石 */
        CONSUME_DIAMOND,
        /** 订阅 */
        SUBS
    }

    /**
     * 游戏发起的支付请求（PAY_BEGIN）。
     */
    public static class PayReq implements Serializable {
        public String prodId;
        public String prodName;
        /**
         * Count and price are kept as strings, exactly as the caller gave them.
         */
        public String prodCount;
        public String prodPrice;
        public String appInfo;
        public String gameId;
        public ProductType productType;
        /**
         * A callback field, so the request carries its reply path along with its data.
         */
        public SDKCallBack.Pay pay;
        public HashMap<String, String> extra;
    }

    /**
     * 一次支付的全部数据（THIRD_SDK_ORDER / THIRD_SDK_ORDER_NEW）。按实例区分，不重写 equals。
     */
    public static class PayData {
        public PayReq payReq;
        public ProductInfo productInfo;
        public OrderInfo orderInfo;
        public PayType payType;
        /**
         * Starts as an empty map, so subscribers can put entries without a null check.
         */
        public HashMap<String, String> extraMap = new HashMap<>();
        /** 下单接口的原始回复 */
        public Object obj;
    }

    /**
     * 渠道直接支付（不经商品列表）的支付数据。
     */
    public static class SDKDirectlyPayData extends PayData {
    }

    /**
     * 取消订单的参数。
     */
    public static class ChargeCancel {
        public String orderId;
        public String payType;
        public String errInfo;
        public String reson;
    }
}
