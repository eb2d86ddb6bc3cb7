package com.alritra.gamesdk.pay.model;

/**
 * 服务器给商品开放的一种支付方式（getPaytype 回包 types[] 的一项）。
 */
public class PayType {
    // 支付方式名，即 PaySDKs 注册的名字，如 "xiaomi.common"；含 "code" 的只在平板上自动拉起
    public String paytype;
    // 自动拉起的优先级，越大越先；0 表示不自动拉起
    public int isDefault;
    // 取消或失败后是否允许自动换另一种支付方式
    public boolean switchPay;
}
