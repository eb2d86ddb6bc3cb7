package com.alritra.gamesdk.pay.network;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description : API for DiamondService（支付、钻石消耗），路径相对 SDKWrapper.getServer()
 * 回包统一为 {"result":{"code":0,"info":"",...}}，字段平铺在 result 里
 */
public interface DiamondService {

    /**
     * 取商品信息及可用的支付方式；回包 result: prodId, prodName, prodPrice, prodCount, appInfo, types[{paytype,isDefault,switchPay}]
     */
    @GET("open/v4/pay/getPaytype")
    Observable<JsonObject> getPaytype(@Query("prodId") String prodId,
                                      @Query("prodName") String prodName,
                                      @Query("userId") String userId,
                                      @Query("appId") String appId,
                                      @Query("gameId") String gameId,
                                      @Query("prodCount") String prodCount,
                                      @Query("prodOrderId") String prodOrderId,
                                      @Query("clientId") String clientId,
                                      @Query("tyPackageName") String tyPackageName,
                                      @Query("tyGameName") String tyGameName,
                                      @Query("tySubGameName") String tySubGameName,
                                      @Query("tyChannelName") String tyChannelName,
                                      @Query("tyVersionName") String tyVersionName,
                                      @QueryMap HashMap<String, String> extraParams);

    /**
     * 钻石消耗；顶层 cmd 为 "consume"（已扣钻石）或 "charge"（钻石不足，回包同 getPaytype）
     */
    @GET("open/v4/diamond/consume")
    Observable<JsonObject> consumeDiamond(@Query("userId") String userId,
                                          @Query("appId") String appId,
                                          @Query("gameId") String gameId,
                                          @Query("tyGameName") String tyGameName,
                                          @Query("prodId") String prodId,
                                          @Query("clientId") String clientId,
                                          @QueryMap HashMap<String, String> extraParams);

    /**
     * 下单；回包 result: platformOrderId, chargeType, chargeTotal, diamondCount, appInfo, buttonName, chargeData, leftCoin, consumeCoin
     */
    @GET("open/v4/pay/order")
    Observable<JsonObject> getOrderInfo(@Query("prodId") String prodId,
                                        @Query("chargeType") String chargeType,
                                        @Query("userId") String userId,
                                        @Query("appId") String appId,
                                        @Query("gameId") String gameId,
                                        @Query("clientId") String clientId,
                                        @Query("tyPackageName") String tyPackageName,
                                        @Query("tyGameName") String tyGameName,
                                        @Query("tySubGameName") String tySubGameName,
                                        @Query("tyChannelName") String tyChannelName,
                                        @Query("tyVersionName") String tyVersionName,
                                        @QueryMap HashMap<String, String> extraParams);

    /**
     * 查订单状态；回包 result: action (success/process/fail/bug), info, content
     */
    @GET("open/v4/pay/queryOrder")
    Observable<JsonObject> queryOrder(@Query("platformOrderId") String platformOrderId,
                                      @Query("userId") String userId,
                                      @Query("authorCode") String authorCode,
                                      @Query("appId") String appId,
                                      @Query("clientId") String clientId,
                                      @Query("chargeType") String chargeType,
                                      @Query("flag") String flag,
                                      @QueryMap HashMap<String, String> extraParams);

    /**
     * 取消订单（渠道支付取消或失败）
     */
    @GET("open/v4/pay/cancelOrder")
    Observable<JsonObject> cancelOrder(@Query("authorCode") String authorCode,
                                       @Query("userId") String userId,
                                       @Query("clientId") String clientId,
                                       @Query("appId") String appId,
                                       @Query("platformOrderId") String platformOrderId,
                                       @Query("chargeType") String chargeType,
                                       @Query("errInfo") String errInfo,
                                       @Query("reason") String reason,
                                       @QueryMap HashMap<String, String> extraParams);
}
