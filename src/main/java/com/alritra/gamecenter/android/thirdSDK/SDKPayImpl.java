/*
 * Drives the pay flow shared by channel SDKs: order() asks the server for an order and tracks
 * analytics at each step, then onOrderBack() hands a valid order to the subclass's pay(). The
 * PayData object carries state between steps: order() replaces extraMap, the server JSON is kept
 * as a string in obj, and onOrderBack() parses obj again and fills orderInfo before pay(). Both
 * steps stop if PaySDKs does not map the pay type to this very instance. Failures end in tracking
 * events, a dialog or the game's pay callback, depending on the result code and interface type.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;

public abstract class SDKPayImpl implements SDKPay {
    @Override
    public void order(final PayEventData.PayData payData) {
        // Direct-pay data skips the server request and the start event, and its extraMap is left
        // as given. onOrderBack() casts obj to String and parses it, so the caller must already
        // have stored the order JSON there.
        if (payData instanceof PayEventData.SDKDirectlyPayData) {
            onOrderBack(payData);
            return;
        }

        // Overwrites any earlier extraMap, so extras come only from the configured
        // "alritra_pay_properties" keys.
        payData.extraMap = getExtraParamsMap();

        final PayEventData.PayReq payReq = payData.payReq;
        final ProductInfo productInfo = payData.productInfo;

        // Taken from the request extras when present, else empty; it is attached to every event
        // tracked below, including those in the subscriber callbacks.
        final String orderTrackId;
        if (payReq.extra != null && payReq.extra.containsKey("sdk_order_track_id")) {
            orderTrackId = payReq.extra.get("sdk_order_track_id");
        } else {
            orderTrackId = "";
        }

        // Only "new_pay" makes a failure reach the game's pay callback, both on a network error
        // here and on a bad order result in onOrderBack().
        final String methodName;
        if (payReq.extra != null && payReq.extra.containsKey("sdk_interface_type")) {
            methodName = payReq.extra.get("sdk_interface_type");
        } else {
            methodName = "";
        }

        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_order_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_interface_type", methodName)
                        .append("sdk_product_id", productInfo.prodId)
                        .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                        .append("sdk_pay_type", payData.payType.paytype)
                        .append("sdk_game_order_id", productInfo.appInfo)
                        .append("sdk_order_track_id", orderTrackId)
                        .append("sdk_event_type", "normal"));

        // Inside the anonymous Subscriber, this is the subscriber, so the outer instance is
        // captured for the registration check in onNext.
        final SDKPayImpl ins = this;
        PayNetMsgCenter.getIns().getOrderInfo(payData)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error fails the order stage with the exception message; onNext
                        // never runs, so pay() is never called for this order.
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_order_fail",
                                SDKParamsBuilder.newInstance()
                                        .append("sdk_interface_type", methodName)
                                        .append("sdk_product_id", productInfo.prodId)
                                        .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                                        .append("sdk_pay_type", payData.payType.paytype)
                                        .append("sdk_game_order_id", productInfo.appInfo)
                                        .append("sdk_order_track_id", orderTrackId)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", e.getMessage()));

                        SDKLog.e(e.getMessage(), e);

                        // Only "new_pay" requests hear back, with code 1; for any other interface
                        // type the error is logged and tracked but the game gets no callback.
                        if ("new_pay".equals(methodName)) {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                                    SDKParamsBuilder.newInstance()
                                            .append("sdk_product_id", payData.payReq.prodId)
                                            .append("sdk_product_count", payData.payReq.prodCount)
                                            .append("sdk_game_order_id", payData.payReq.appInfo)
                                            .append("sdk_interface_type", "new_pay")
                                            .append("sdk_pay_type", payData.payType.paytype)
                                            .append("sdk_error_msg", e.getMessage())
                                            .append("sdk_order_track_id", orderTrackId)
                                            .append("sdk_error_code", String.valueOf(1))
                                            .append("sdk_event_type", "abnormal"));

                            SDKCallBacks.getIns().getPayCallBack().callback(1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Drops the response when PaySDKs maps this pay type to a different
                        // instance; nothing is tracked and no callback is made in that case.
                        if (!PaySDKs.get().getSDK(payData.payType.paytype).equals(ins)) {
                            return;
                        }

                        // Stored as a string because onOrderBack() casts obj to String and parses
                        // it itself; the parse here only feeds the tracking below.
                        payData.obj = json.toString();
                        OrderInfoResult orderInfoResult = new OrderInfoResult().parse((String) payData.obj);
                        OrderInfo orderInfo = orderInfoResult.orderInfo;
                        // Success needs both code 0 and a parsed orderInfo; code 0 without
                        // orderInfo is tracked as a failure and onOrderBack() treats it as one
                        // too.
                        if (orderInfoResult.getCode() == 0 && orderInfo != null) {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_order_succ",
                                    SDKParamsBuilder.newInstance()
                                            .append("sdk_interface_type", methodName)
                                            .append("sdk_order_id", orderInfo.platformOrderId)
                                            .append("sdk_product_id", productInfo.prodId)
                                            .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                                            .append("sdk_pay_type", payData.payType.paytype)
                                            .append("sdk_game_order_id", productInfo.appInfo)
                                            .append("sdk_order_track_id", orderTrackId)
                                            .append("sdk_event_type", "normal"));
                        } else {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_order_fail",
                                    SDKParamsBuilder.newInstance()
                                            .append("sdk_interface_type", methodName)
                                            .append("sdk_product_id", productInfo.prodId)
                                            .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                                            .append("sdk_pay_type", payData.payType.paytype)
                                            .append("sdk_game_order_id", productInfo.appInfo)
                                            .append("sdk_order_track_id", orderTrackId)
                                            .append("sdk_event_type", "abnormal")
                                            .append("sdk_error_code", String.valueOf(orderInfoResult.getCode()))
                                            .append("sdk_error_msg", TextUtils.isEmpty(orderInfoResult.getInfo()) ? "" : orderInfoResult.getInfo()));
                        }

                        // Codes 30300 to 30310 inclusive end the flow here: the game gets the
                        // server code and info directly and onOrderBack() is skipped, so no dialog
                        // appears. For example 30305 reaches the callback as 30305, while 30311
                        // falls through to onOrderBack().
                        if (orderInfoResult.getCode() >= 30300 && orderInfoResult.getCode() <= 30310) {
                            SDKCallBacks.getIns().getPayCallBack().callback(orderInfoResult.getCode(), orderInfoResult.getInfo());

                            // Diamond-consume products get their own failure event name; every
                            // other product type is tracked as a pay failure.
                            if (!payData.payReq.productType.equals(PayEventData.ProductType.CONSUME_DIAMOND)) {
                                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                                        SDKParamsBuilder.newInstance()
                                                .append("sdk_interface_type", methodName)
                                                .append("sdk_product_id", productInfo.prodId)
                                                .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                                                .append("sdk_pay_type", payData.payType.paytype)
                                                .append("sdk_game_order_id", productInfo.appInfo)
                                                .append("sdk_order_track_id", orderTrackId)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_code", String.valueOf(orderInfoResult.getCode()))
                                                .append("sdk_error_msg", TextUtils.isEmpty(orderInfoResult.getInfo()) ? "" : orderInfoResult.getInfo()));
                            } else {
                                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_diamond_consume_fail",
                                        SDKParamsBuilder.newInstance()
                                                .append("sdk_interface_type", methodName)
                                                .append("sdk_product_id", productInfo.prodId)
                                                .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                                                .append("sdk_pay_type", payData.payType.paytype)
                                                .append("sdk_game_order_id", productInfo.appInfo)
                                                .append("sdk_order_track_id", orderTrackId)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_code", String.valueOf(orderInfoResult.getCode()))
                                                .append("sdk_error_msg", TextUtils.isEmpty(orderInfoResult.getInfo()) ? "" : orderInfoResult.getInfo()));
                            }
                        } else {
                            // Code 0 and any failure code outside that range both continue here;
                            // onOrderBack() parses obj again and chooses between pay() and error
                            // handling.
                            onOrderBack(payData);
                        }
                    }
                });
    }

    /**
     * Builds extras from a comma-separated list of config key names in "alritra_pay_properties". For
     * example "a,b" with a="1" and b empty yields {a=1}. Empty values are dropped, and a missing
     * list gives an empty map.
     */
    protected HashMap<String, String> getExtraParamsMap() {
        HashMap<String, String> extraParams = new HashMap<>();

        String allKeys = getString("alritra_pay_properties");
        if (!TextUtils.isEmpty(allKeys)) {
            // Keys are split on commas without trimming, so "a, b" looks up " b" with a leading
            // space; a repeated key is read twice but stored once.
            for (String key : allKeys.split(",")) {
                String value = getString(key);
                if (!TextUtils.isEmpty(value)) {
                    extraParams.put(key, value);
                }
            }
        }
        return extraParams;
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Reachable both from order() and directly for direct-pay data, so it reads the interface type
     * from the request extras again.
     */
    protected void onOrderBack(PayEventData.PayData payData) {
        String methodName;
        if (payData.payReq.extra != null && payData.payReq.extra.containsKey("sdk_interface_type")) {
            methodName = payData.payReq.extra.get("sdk_interface_type");
        } else {
            methodName = "";
        }

        OrderInfoResult orderInfoResult = new OrderInfoResult().parse((String) payData.obj);
        if (orderInfoResult.getCode() == 0 && orderInfoResult.orderInfo != null) {
            // orderInfo is set before the registration check, so payData keeps it even when this
            // instance then returns without paying.
            payData.orderInfo = orderInfoResult.orderInfo;

            if (!PaySDKs.get().getSDK(payData.payType.paytype).equals(this)) {
                return;
            }
            pay(payData);
        } else {
            // Every failed order shows this dialog first, whatever the interface type, before the
            // failure is tracked or reported.
            DialogFactory.createOneButtonDialog(orderInfoResult.getInfo(), null);

            // For "new_pay" the failure is tracked and reported with code 4. The tracked message
            // falls back to fixed text when the info is empty, but the callback passes the raw
            // info.
            if ("new_pay".equals(methodName)) {
                String errMsg = orderInfoResult.getInfo();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "orderInfoResult.getInfo() is null!";
                }
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                        SDKParamsBuilder.newInstance()
                                .append("sdk_product_id", payData.payReq.prodId)
                                .append("sdk_product_count", payData.payReq.prodCount)
                                .append("sdk_game_order_id", payData.payReq.appInfo)
                                .append("sdk_interface_type", "new_pay")
                                .append("sdk_pay_type", payData.payType.paytype)
                                .append("sdk_error_msg", errMsg)
                                .append("sdk_order_track_id", payData.payReq.extra != null && payData.payReq.extra.containsKey("sdk_order_track_id") ? payData.payReq.extra.get("sdk_order_track_id") : "")
                                .append("sdk_error_code", String.valueOf(4))
                                .append("sdk_event_type", "abnormal"));

                SDKCallBacks.getIns().getPayCallBack().callback(4, orderInfoResult.getInfo());
            } else {
                // Other interface types only track the failure, and only when a pay request object
                // is present. The game gets no callback, only the dialog above, which the
                // "lost_but_toast" tip records.
                if (payData.payReq != null && payData.payReq.pay != null) {
                    String errMsg = orderInfoResult.getInfo();
                    String failEvent;
                    if (payData.payReq.productType.equals(PayEventData.ProductType.CONSUME_DIAMOND)) {
                        failEvent = "sdk_c_diamond_consume_fail";
                    } else {
                        failEvent = "sdk_c_pay_fail";
                    }
                    GASDKMnanger.getGASDK().track(EventType.PAY, failEvent,
                            SDKParamsBuilder.newInstance()
                                    .append("sdk_error_msg", TextUtils.isEmpty(errMsg) ? "orderInfoResult.getInfo() is null!" : errMsg)
                                    .append("sdk_order_track_id", payData.payReq.extra != null && payData.payReq.extra.containsKey("sdk_order_track_id") ? payData.payReq.extra.get("sdk_order_track_id") : "")
                                    .append("sdk_error_code", String.valueOf(4))
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_event_tips", "lost_but_toast"));
                }
            }
        }
    }

    /**
     * Every config read in this class goes through here, so a subclass override also changes which
     * extras getExtraParamsMap() collects.
     */
    protected String getString(String keyName) {
        return ThirdSDKManager.getString(keyName);
    }
}
