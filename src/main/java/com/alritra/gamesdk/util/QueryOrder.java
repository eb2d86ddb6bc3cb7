/*
 * Polls the payment server for the state of one order after a purchase and turns each reply into a
 * success, failure, pending or timeout outcome for the pay callbacks and analytics.
 * queryOrderStatus first resets the shared per-run fields through init. It then either starts an
 * Rx interval stream or, when isForCP is true or the disable-waiting-dialog setting is present,
 * reports success at once with locally built JSON. Each tick runs doQuery for one network request,
 * and each reply goes through parseQueryInfo, whose true result ends the stream via takeUntil.
 * parseQueryInfo passes outcomes to queryResult, which enriches the JSON, shows or dismisses the
 * waiting dialog and fires callbacks, while abortQuery cancels the stream from outside.
 */
package com.alritra.gamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.QueryInfo;
import com.alritra.gamesdk.pay.model.response.OrderQueryResult;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.OnErrorFailedException;
import rx.functions.Func1;

public class QueryOrder {

    /**
     * Platform order id sent with each query, set by init; empty when the pay data has no order
     * info.
     */
    private String mOrderId = "";

    /**
     * Count of requests made in the current polling run; init resets it to 0 and doQuery raises it
     * before each request, which also drives the interval doubling.
     */
    private int querynums = 1;

    /**
     * Seconds between polls: init sets 2 on Wi-Fi and 1 otherwise, and doQuery doubles it every
     * tenth request, but a running stream keeps the period it was created with.
     */
    private int interval = 2;

    /**
     * Start of the current polling run in epoch milliseconds, reset by init; parseQueryInfo
     * measures elapsed time from here.
     */
    private long start = System.currentTimeMillis();

    /**
     * Polling deadline in milliseconds, 600000 (ten minutes) by default; setMaxtime replaces it
     * only with a positive value.
     */
    private long maxtime = 10 * 60 * 1000;

    private String mPayType = "";

    private PayEventData.PayData payData;

    /**
     * Created on the first pending reply and dismissed on success, on a retryable failure or by
     * abortQuery.
     */
    private Dialog waitingDialog = null;

    private OrderListener orderListener;

    /**
     * Subscription of the running poll stream, kept so abortQuery can unsubscribe it.
     */
    private Subscription query;


    public QueryOrder() {
        payData = null;
        waitingDialog = null;
        orderListener = null;
        query = null;
    }

    public interface OrderListener {

        /**
         * Called from parseQueryInfo when the deadline has passed, before the timeout is tracked
         * and callback -2 is sent.
         */
        void onTimeOut(PayEventData.PayData paydata);

    }

    /**
     * Synchronized so two calls cannot interleave their init of the shared fields; a second call
     * still resets those fields and replaces query.
     */
    public synchronized void queryOrderStatus(final PayEventData.PayData payData) {
        init(payData);
        // Polling runs only when isForCP is false and the disable-waiting-dialog setting is empty;
        // otherwise the else branch reports success without asking the server.
        if (!SDKWrapper.getInstance().isForCP() &&
                TextUtils.isEmpty(ThirdSDKManager.getString("alritra_sdk_disable_waiting_dialog"))) {
            GASDKMnanger.getGASDK().track(EventType.PAY,
                    "sdk_c_check_pay_status_start",
                    getParamsBuilder(payData).append("sdk_event_type", "normal"));
            // Extra request parameters come from the pay request, or an empty map when there is
            // none, and are captured once for every poll in this run.
            final HashMap<String, String> onlyextra = payData.payReq != null ? payData.payReq.extra : new HashMap<String, String>();
            // interval is read here once, so the timer period stays fixed for this stream; the
            // first tick fires at once (delay 0), so on Wi-Fi requests go out at 0, 2, 4 s and so
            // on.
            query = Observable.interval(0, interval, TimeUnit.SECONDS)
                    .flatMap(new Func1<Long, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(Long integer) {
                            // A request that fails is skipped and polling goes on; past maxtime a
                            // failed request ends polling with the timeout, as a late reply does.
                            return doQuery(integer, mOrderId, mPayType, onlyextra)
                                    .onErrorResumeNext(System.currentTimeMillis() - start > maxtime
                                            ? Observable.just(new JSONObject()) : Observable.<JSONObject>empty());
                        }
                    })
                    .takeUntil(new Func1<JSONObject, Boolean>() {
                        @Override
                        public Boolean call(JSONObject jsonObject) {
                            // takeUntil emits this reply and then completes when parseQueryInfo
                            // returns true, which stops further polls.
                            return parseQueryInfo(jsonObject);
                        }
                    })
                    .onBackpressureDrop()
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            SDKLog.e(e.getMessage(), e);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            SDKLog.i("查询订单第:[" + querynums + "]次");
                        }
                    });
        } else {
            // A null json means getCPJson hit a JSON error and has already sent failure callback
            // 1, so nothing more is reported here.
            String json = getCPJson();
            if (!TextUtils.isEmpty(json)) {
                // Diamond-consume products are tracked under their own success event; every other
                // product type uses the generic pay success event.
                if(!PayEventData.ProductType.CONSUME_DIAMOND.equals(payData.payReq.productType)){
                    GASDKMnanger.getGASDK().track(EventType.PAY,
                            "sdk_c_pay_succ",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "normal"));
                }else{
                    GASDKMnanger.getGASDK().track(EventType.PAY,
                            "sdk_c_diamond_consume_succ",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "normal"));
                }
                SDKCallBacks.getIns().getPayCallBack().callback(0, json);
            }
        }
    }

    /**
     * Builds {"result": {...}} from local pay data alone, with no server reply; on a JSON error it
     * tracks the failure, sends callback 1 and returns null.
     */
    private String getCPJson() {
        String json = null;
        try {
            JSONObject joson = new JSONObject();
            JSONObject result = new JSONObject();

            // The request's appInfo is sent as orderId here, not the platform order id.
            result.put("orderId", payData.payReq.appInfo);
            result.put("userId", SDKWrapper.getInstance().getUid() + "");
            result.put("prodId", payData.payReq.prodId);
            result.put("payType", mPayType);

            // Price comes from the server order when one exists, else from the product's listed
            // price.
            if (payData.orderInfo != null) {
                result.put("prodPrice", payData.orderInfo.chargeTotal);
            } else {
                result.put("prodPrice", payData.productInfo.prodPrice);
            }
            joson.put("result", result);
            json = joson.toString();
        } catch (JSONException e) {
            SDKLog.e(e.getLocalizedMessage(), e);
            if(!PayEventData.ProductType.CONSUME_DIAMOND.equals(payData.payReq.productType)) {
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_pay_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", "exception")
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_event_type", "abnormal"));
            }else{
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_diamond_consume_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", "exception")
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_event_type", "abnormal"));
            }
            // Failure callback with a fixed payload; the caller sees the null return and sends no
            // success callback.
            SDKCallBacks.getIns().getPayCallBack().callback(1, "{\"reason\":\"-1\",\"info\":\"exception\"}");
        }
        return json;
    }

    /**
     * Returns true to stop polling. The timeout check runs before the response is parsed, so once
     * time passes maxtime the response is ignored and callback -2 is sent. The timeout is checked
     * only when a response arrives, or when a request made past maxtime fails.
     */
    private Boolean parseQueryInfo(JSONObject json) {

        // Starts as true so the success and bug/fail branches stop polling; only pending or
        // unknown actions and exceptions set it to false.
        boolean result = true;
        long time = System.currentTimeMillis() - start;

        // With the default maxtime, a reply handled 600001 ms after start takes this path
        // regardless of its content.
        if (time > maxtime) {
            if (orderListener != null) {
                orderListener.onTimeOut(payData);
            }
            GASDKMnanger.getGASDK().track(EventType.PAY,
                    "sdk_c_check_pay_status_fail",
                    getParamsBuilder(payData)
                            .append("sdk_error_code", "defualt_params")
                            .append("sdk_error_msg", "查询订单超时停止")
                            .append("sdk_event_type", "abnormal"));
            SDKLog.i("查询订单-------超时停止--------");
            if(!PayEventData.ProductType.CONSUME_DIAMOND.equals(payData.payReq.productType)) {
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_pay_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", "查询订单超时停止")
                                .append("sdk_error_code", String.valueOf(-2))
                                .append("sdk_event_type", "abnormal"));
            }else{
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_diamond_consume_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", "查询订单超时停止")
                                .append("sdk_error_code", String.valueOf(-2))
                                .append("sdk_event_type", "abnormal"));
            }
            // The timeout goes to the global pay callback with code -2 and no payload; returning
            // true ends the stream.
            SDKCallBacks.getIns().getPayCallBack().callback(-2, null);
            return result;
        }
        String jsontrem = json.toString();
        // The reply is turned into a string and parsed again, and that same string becomes the
        // payload handed to queryResult.
        OrderQueryResult ret = new OrderQueryResult().parse(jsontrem);
        try {
            // A missing reply, missing queryInfo or non-zero code is reported through queryResult
            // as code 1, and false is returned, so polling continues on the next tick.
            if (ret == null || ret.queryInfo == null || ret.getCode() != 0) {
                SDKLog.e(ret != null ? ret.getInfo() : "queryResult is null");
                // queryResult reads fields of its QueryInfo, so an empty QueryInfo is passed when
                // the reply has none.
                queryResult(1, jsontrem, ret != null && ret.queryInfo != null ? ret.queryInfo : new QueryInfo());
                return false;
            } else {
                String action = ret.queryInfo.action;
                // Action to outcome: success gives 0 and stops, process gives 2 and continues, bug
                // or fail gives 1 and stops, and any other action is handled like process.
                if ("success".equals(action)) {
                    GASDKMnanger.getGASDK().track(EventType.PAY,
                            "sdk_c_check_pay_status_succ",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "normal"));
                    queryResult(0, jsontrem, ret.queryInfo);
                } else if ("process".equals(action)) {
                    queryResult(2, jsontrem, ret.queryInfo);
                    result = false;
                } else if ("bug".equals(action) || "fail".equals(action)) {
                    GASDKMnanger.getGASDK().track(EventType.PAY,
                            "sdk_c_check_pay_status_fail",
                            getParamsBuilder(payData).append("sdk_error_msg", ret.getInfo())
                                    .append("sdk_error_code", String.valueOf(ret.getCode()))
                                    .append("sdk_event_type", "abnormal"));
                    queryResult(1, jsontrem, ret.queryInfo);
                } else {
                    queryResult(2, jsontrem, ret.queryInfo);
                    result = false;
                }
            }
        } catch (Exception e) {
            SDKLog.e(e.getLocalizedMessage(), e);
            // An exception while handling the reply keeps polling rather than ending the run.
            result = false;
        }
        return result;
    }

    /**
     * querynums is counted here, when the request is made, not when its reply arrives.
     * Every tenth call doubles interval, but that only affects the next stream's timer.
     */
    private Observable<JSONObject> doQuery(long number,
                                           String orderId,
                                           String paytype,
                                           HashMap<String, String> onlyextra) {
        // Incremented before the request, so after init's reset the first tick makes it 1.
        querynums++;

        // On Wi-Fi the interval goes from 2 to 4 at the tenth request and to 8 at the twentieth.
        if (querynums % 10 == 0) {
            interval = interval * 2;
        }

        SDKLog.i("try to query order state:[" + number + "]");
        // Common parameters are added to the captured extra map for each request; the returned
        // Observable performs the query and emits the reply as JSON.
        return PayNetMsgCenter.getIns()
                .queryOrder(orderId, paytype, Http.addCommonParames(onlyextra));
    }

    /**
     * Resets the per-run fields so a QueryOrder can be reused; maxtime, orderListener,
     * waitingDialog and query are left as they are.
     */
    private void init(PayEventData.PayData tempPaydata) {
        // Null pay data throws here, wrapped as OnErrorFailedException, before any field changes.
        if (tempPaydata == null) {
            throw new OnErrorFailedException(new NullPointerException("paydata == null"));
        }
        payData = tempPaydata;
        // With server order info, its platform order id and charge type are queried; without it
        // the order id is empty and the pay type comes from the request's payType.
        if (tempPaydata.orderInfo != null) {
            mOrderId = tempPaydata.orderInfo.platformOrderId;
            mPayType = tempPaydata.orderInfo.chargeType;
        } else {
            mOrderId = "";
            mPayType = tempPaydata.payType.paytype;
        }
        // Counting restarts at 0, and doQuery raises it to 1 on the first tick.
        querynums = 0;
        // Wi-Fi gets 2 s between polls; any other connection, or none, gets 1 s.
        if (isWifi()) {
            interval = 2;
        } else {
            interval = 1;
        }
        start = System.currentTimeMillis();
    }

    private boolean isWifi() {
        Context context = SDKWrapper.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        if (activeNetworkInfo == null) {
            return false;
        } else {
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * Code 0 means success, 1 means failure, and 2 means still pending. The query JSON is enriched
     * with a "consumemo" object built from the original order payload. If that fails (a JSON
     * error, or pay data without order info), the raw response is passed on unchanged.
     */
    private void queryResult(int payStateQueryResultFail, String jsontrem, QueryInfo queryInfo) {
        SDKLog.e("queryResult code:[" + payStateQueryResultFail + "]");
        String json = jsontrem;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        // True when extras exist and the interface type is anything other than new_pay; with no
        // extras at all it is false.
        boolean isInitPay = payData.payReq.extra != null &&
                !"new_pay".equals(payData.payReq.extra.get("sdk_interface_type"));
        //拼接消耗信息
        try {
            JSONObject obj = null;
            SDKLog.d("orderinfo ===>" + payData.obj.toString());
            // The original order payload is parsed again to read leftCoin and consumeCoin from its
            // result object; if that object is missing, the optString call below throws and the
            // catch keeps the raw reply.
            obj = new JSONObject(payData.obj.toString());
            JSONObject orderResult = obj.optJSONObject("result");

            json = jsontrem;
            obj = new JSONObject(json);
            JSONObject result = obj.optJSONObject("result");

            // Every consumemo field needs orderInfo and productInfo; a null there throws a
            // RuntimeException that the catch turns into the raw-reply fallback.
            JSONObject consume = new JSONObject();
            consume.put("orderId", mOrderId);
            consume.put("leftCoin", orderResult.optString("leftCoin"));
            consume.put("appInfo", payData.orderInfo.appInfo);
            consume.put("appId", SDKWrapper.getInstance().getAppId() + "");
            consume.put("userId", SDKWrapper.getInstance().getUid() + "");
            consume.put("prodCount", payData.orderInfo.diamondCount);
            consume.put("clientId", SDKWrapper.getInstance().getClientId());
            consume.put("prodPrice", payData.orderInfo.chargeTotal);
            consume.put("prodId", payData.productInfo.prodId);
            consume.put("prodName", payData.orderInfo.buttonName);
            consume.put("consumeCoin", orderResult.optString("consumeCoin"));
            consume.put("payType", mPayType);
            consume.put("time", time);


            // Goes under the reply's own result object, so a reply without result also falls back
            // to the raw JSON.
            result.put("consumemo", consume);
            obj.put("result", result);
            json = obj.toString();
        } catch (JSONException | RuntimeException e) {
            SDKLog.e(e.getLocalizedMessage(), e);

        }

        // Success reports through the global SDKCallBacks pay callback, while failure below
        // reports through the request's own pay callback.
        if (payStateQueryResultFail == 0) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            if(!PayEventData.ProductType.CONSUME_DIAMOND.equals(payData.payReq.productType)) {
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_pay_succ",
                        getParamsBuilder(payData)
                                .append("sdk_event_type", "normal"));
            }else{
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_diamond_consume_succ",
                        getParamsBuilder(payData)
                                .append("sdk_event_type", "normal"));
            }
            SDKCallBacks.getIns().getPayCallBack().callback(0, json);
        } else if (payStateQueryResultFail == 1) {
            // The server's info text is shown as a toast for every failure, retryable or not.
            SDKToast.Toast(queryInfo.info);
            // A bug action leaves the waiting dialog open and skips both the fail dialog and
            // payFailed, going straight to tracking and the request callback.
            final boolean canRetry = !queryInfo.action.equals("bug");
            if (canRetry && waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            //可重试时：非 new_pay 接口直接返回失败结果，new_pay 接口弹出失败对话框
            if (canRetry) {
                if (!isInitPay) {
                    final String finalJson = json;
                    DialogFactory.createPayFailDialog(payData, queryInfo.info, queryInfo.content, canRetry, new SDKDialog.Fail() {
                        @Override
                        public void onButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            PayManager.getIns().payFailed(payData, finalJson);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                } else {
                    // Returning here skips the failure tracking and the request callback below, so
                    // payFailed is the only report on this path.
                    PayManager.getIns().payFailed(payData, json);
                    return;
                }
            }
            if(!PayEventData.ProductType.CONSUME_DIAMOND.equals(payData.payReq.productType)) {
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_pay_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", json)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_event_type", "abnormal"));
            }else{
                GASDKMnanger.getGASDK().track(EventType.PAY,
                        "sdk_c_diamond_consume_fail",
                        getParamsBuilder(payData)
                                .append("sdk_error_msg", json)
                                .append("sdk_error_code", String.valueOf(1))
                                .append("sdk_event_type", "abnormal"));
            }
            // Reached for bug actions and on the dialog path, where payFailed runs later and only
            // if the dialog button is clicked.
            payData.payReq.pay.callback(1, json);
        } else if (payStateQueryResultFail == 2) {
            // The waiting dialog is created once, on the first "process" response that finds the
            // SDK activity on top, so later "process" responses never create more dialogs.
            if (waitingDialog == null && Util.isActivityTop(SDKWrapper.getInstance().getAct())) {
                waitingDialog = DialogFactory
                        .createPayWaitingDialog(payData.productInfo, queryInfo.info, queryInfo.content, null);
            }
        }
    }

    /**
     * parseQueryInfo reads maxtime on each reply, so a change made during a run applies from the
     * next check.
     */
    public void setMaxtime(long maxtime) {
        if (maxtime > 0) {
            this.maxtime = maxtime;
            SDKLog.i("set max query order time limit : " + maxtime);
        }
    }

    public void setOrderListener(OrderListener listener) {
        this.orderListener = listener;
    }

    /**
     * Both steps check their state first, so calling this with no run, or twice, does nothing
     * more.
     */
    public void abortQuery() {

        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }

        if (query != null && !query.isUnsubscribed()) {
            query.unsubscribe();
        }
    }

    /**
     * Builds the analytics fields shared by every pay event; null pay data gives an empty builder,
     * but non-null pay data must carry productInfo, which is read without a check.
     */
    private ParamsBuilder getParamsBuilder(PayEventData.PayData payData) {
        if (payData == null) {
            return SDKParamsBuilder.newInstance();
        }
        PayEventData.PayReq payReq = payData.payReq;
        ProductInfo productInfo = payData.productInfo;
        OrderInfo orderInfo = payData.orderInfo;
        String interfaceType = payReq != null && payReq.extra != null &&
                payReq.extra.containsKey("sdk_interface_type") ?
                payReq.extra.get("sdk_interface_type") : "";
        // A missing key and a null value both give an empty track id, while interfaceType checks
        // only that the key exists.
        String trackId =
                payReq != null && payReq.extra != null &&
                        payReq.extra.containsKey("sdk_order_track_id") &&
                        payReq.extra.get("sdk_order_track_id") != null ?
                        payReq.extra.get("sdk_order_track_id") : "";
        return SDKParamsBuilder.newInstance()
                .append("sdk_pay_type", orderInfo != null ? orderInfo.chargeType : "")
                .append("sdk_order_id", orderInfo != null ? orderInfo.platformOrderId : "")
                .append("sdk_product_id", productInfo.prodId)
                .append("sdk_product_count", String.valueOf(productInfo.prodCount))
                .append("sdk_product_price", productInfo.prodPrice)
                .append("sdk_game_order_id", productInfo.appInfo)
                .append("sdk_order_track_id", trackId)
                .append("sdk_interface_type", interfaceType);
    }
}
