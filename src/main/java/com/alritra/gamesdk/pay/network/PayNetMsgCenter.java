/*
 * Builds the payment requests the SDK sends through DiamondService: querying and cancelling
 * orders, fetching pay types for a charge, consuming diamonds and getting order details. A single
 * lazily created instance builds the service from SDKWrapper's Retrofit and keeps copies of the
 * package, game, channel, version, appId and clientId values; refreshApi repeats that setup. Each
 * request method adds common parameters through Http.addCommonParames and composes a
 * TyTransformer, returning an Observable of JSONObject. charge, consume and getOrderInfo take
 * appId from the request's extra map when it holds one and fall back to the cached appId
 * otherwise.
 */
package com.alritra.gamesdk.pay.network;

import android.text.TextUtils;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.Http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class PayNetMsgCenter {
    /**
     * Read once when the object is built. queryOrder and cancelOrder use it to get the auth code,
     * appId and clientId at call time.
     */
    private final SDKWrapper sdkWrapper = SDKWrapper.getInstance();
    private DiamondService diamondService;
    /**
     * The shared instance, assigned only inside getIns.
     */
    private static PayNetMsgCenter ins;
    /**
     * This field and the others down to clientId are copies taken by initBaseParams. They keep
     * their old values after SDKWrapper changes until refreshApi runs.
     */
    private String tyPackageName;
    private String tyGameName;
    private String tySubGameName;
    private String tyChannelName;
    private String tyVersionName;
    private String appId;
    private String clientId;

    /**
     * Lazy creation, synchronized so that no thread gets the instance before init has run.
     */
    public static synchronized PayNetMsgCenter getIns() {
        if (ins == null) {
            ins = new PayNetMsgCenter();
            ins.init();
        }
        return ins;
    }

    /**
     * Must run before any request method, because diamondService stays null until then; getIns
     * does this on first use.
     */
    public void init() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();

    }

    /**
     * Repeats the steps of init, so a replaced Retrofit instance or changed SDKWrapper values take
     * effect in later requests.
     */
    public void refreshApi() {
        diamondService = sdkWrapper.getRetrofit().create(DiamondService.class);
        initBaseParams();
    }

    private void initBaseParams() {
        tyPackageName = SDKWrapper.getInstance().getPackageName();
        tyGameName = SDKWrapper.getInstance().getGameName();
        tySubGameName = SDKWrapper.getInstance().getSubGameName();
        tyChannelName = SDKWrapper.getInstance().getChannelName();
        tyVersionName = SDKWrapper.getInstance().getVersionName();
        appId = SDKWrapper.getInstance().getAppId();
        clientId = SDKWrapper.getInstance().getClientId();
    }

    // Private API
    private String getUID() {
        // Read on every request, so a change of user takes effect without refreshApi.
        return SDKWrapper.getInstance().getUid();
    }

    /**
     * Unlike charge, consume and getOrderInfo, this reads appId and clientId from sdkWrapper at
     * call time instead of the cached copies, and it does not apply the appId override from extra.
     */
    public Observable<JSONObject> queryOrder(String orderid, String paytype, HashMap<String, String> extra) {
        return diamondService.queryOrder(orderid, getUID(), sdkWrapper.getAuthCode(),
                sdkWrapper.getAppId(), sdkWrapper.getClientId(), paytype, "1", Http.addCommonParames(extra))
                .compose(TyTransformer.getJsonTransformer(false));
    }


    /**
     * Sends the order id, pay type, error info and reson from chargeCancel. appId and clientId are
     * read live, as in queryOrder.
     */
    public Observable<JSONObject> cancelOrder(PayEventData.ChargeCancel chargeCancel, HashMap<String, String> extra) {
        return diamondService.cancelOrder(sdkWrapper.getAuthCode(), getUID(),
                sdkWrapper.getClientId(), sdkWrapper.getAppId(), chargeCancel.orderId,
                chargeCancel.payType, chargeCancel.errInfo, chargeCancel.reson, Http.addCommonParames(extra))
                .compose(TyTransformer.getJsonTransformer(false));
    }

    /**
     * showdialog is handed to the transformer, while the other methods pass fixed transformer
     * settings.
     */
    public Observable<JSONObject> charge(PayEventData.PayReq payReq, boolean showdialog) {
        String appid = getAppIdFromPayReq(payReq);
        // Example: extra {appId=abc} sends abc; when extra has no appId, or an empty one, the
        // helper gives "" and the cached appId is sent.
        appid = TextUtils.isEmpty(appid) ? appId : appid;
        return diamondService.getPaytype(payReq.prodId, payReq.prodName, getUID(),
                appid, payReq.gameId, payReq.prodCount,
                payReq.appInfo, clientId, tyPackageName, tyGameName, tySubGameName,
                tyChannelName, tyVersionName, Http.addCommonParames(payReq.extra))
                .compose(TyTransformer.getJsonTransformer(showdialog));

    }

    public Observable<JSONObject> consume(PayEventData.PayReq payReq) {
        // Writes into the caller's payReq.extra map itself, so these four keys stay on the request
        // afterwards. extra must not be null here.
        HashMap<String, String> extra = payReq.extra;
        extra.put("prodCount", payReq.prodCount);
        extra.put("prodOrderId", payReq.appInfo);
        extra.put("tySubGameName", tySubGameName);
        extra.put("tyVersionName", tyVersionName);
        String appid = getAppIdFromPayReq(payReq);
        appid = TextUtils.isEmpty(appid) ? appId : appid;
        return diamondService.consumeDiamond(getUID(),
                appid, payReq.gameId, tyGameName, payReq.prodId, clientId, Http.addCommonParames(extra))
                .compose(TyTransformer.<JSONObject>getJsonTransformer());
    }

    public Observable<JSONObject> getOrderInfo(PayEventData.PayData payData) {
        // payData.extraMap is changed in place and must not be null.
        HashMap<String, String> extra = payData.extraMap;
        if (payData.payReq.productType == PayEventData.ProductType.CONSUME_DIAMOND) {
            extra.put("mustcharge", "1");
        }

        // payReq.extra is copied in after mustcharge and prodOrderId are set, so a key of the same
        // name in it overwrites them.
        extra.put("prodOrderId", payData.payReq.appInfo);
        if (payData.payReq.extra != null && !payData.payReq.extra.isEmpty()) {
            for (Map.Entry<String, String> en : payData.payReq.extra.entrySet()) {
                extra.put(en.getKey(), en.getValue());
            }
        }
        String appid = getAppIdFromPayReq(payData.payReq);
        appid = TextUtils.isEmpty(appid) ? appId : appid;
        return diamondService.getOrderInfo(payData.productInfo.prodId, payData.payType.paytype,
                getUID(), appid, payData.payReq.gameId, clientId, tyPackageName,
                tyGameName, tySubGameName, tyChannelName, tyVersionName, Http.addCommonParames(extra))
                .compose(TyTransformer.<JSONObject>getJsonTransformer(true, SDKWrapper.getInstance().getContext(), 10));
    }

    /**
     * Returns "" rather than null when payReq, its extra map or the appId entry is missing or
     * empty, so callers need only the isEmpty check.
     */
    private String getAppIdFromPayReq(PayEventData.PayReq payReq) {
        return payReq != null && payReq.extra != null && !TextUtils.isEmpty(payReq.extra.get("appId")) ? payReq.extra.get("appId") : "";
    }
}
