/*
 * Drives in-game purchases. A PAY_BEGIN event or a direct call to pay sends a charge or
 * diamond-consume request to the SDK server through PayNetMsgCenter, and the JSON reply is routed
 * to chargeBack or consumeBack. chargeBack stores the request and product in the shared payData
 * field and installs payWrapper as the SDK pay callback. It then starts the preferred pay type, or
 * shows the pay-types dialog and may also start the top-ranked type; starting a type means
 * publishing THIRD_SDK_ORDER when PaySDKs has that SDK. Results come back through payWrapper,
 * which forwards them to the game's callback or retries with the next type, and most steps are
 * tracked through GASDKMnanger with parameters from getParamsBuilder.
 */
package com.alritra.gamesdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraPayTypeDialog;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ConsumeInfoResult;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * One shared instance holds a single purchase's state in payData, payWrapper, payTypesDialog and
 * tablet. The network reply, the dialog and the pay callbacks all read that state, so each new
 * chargeBack replaces the previous purchase's state.
 */
public class PayManager {

    private static PayManager _ins;

    /**
     * Set by chargeBack only when a product has more than one pay type, and false until then.
     * needAutoPayAgain and autoPayAgain reuse it, so retries apply the same code/tablet filter as
     * the first choice.
     */
    private boolean tablet;

    /**
     * Creates the instance on the first call and runs init once. The PAY_BEGIN subscription and
     * the network center are therefore set up before any pay made through this instance.
     */
    public static PayManager getIns() {
        if (_ins == null) {
            _ins = new PayManager();
            _ins.init();
        }
        return _ins;
    }

    private void init() {
        PayNetMsgCenter.getIns().init();
        // Each PAY_BEGIN event on the bus starts a purchase through pay, so callers can begin a
        // payment without a reference to this class.
        EventBus.subscribe("PAY_BEGIN",
                new EventHandler<PayEventData.PayReq>() {
                    @Override
                    public void call(PayEventData.PayReq t) {
                        pay(t);
                    }
                });
    }

    /**
     * 支付
     */
    public void pay(final PayEventData.PayReq req) {

        // Registers the game's own callback first. chargeBack later replaces it with payWrapper,
        // which still forwards results to req.pay.
        SDKCallBacks.getIns().setPayCallback(req.pay);

        // Only CHARGE_DIRECT and CONSUME_DIAMOND send a request. Any other product type returns
        // without calling the game back.
        switch (req.productType) {
            case CHARGE_DIRECT:
                GASDKMnanger.getGASDK(
                ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_start",
                        getParamsBuilder(req)
                                .append("sdk_event_type", "normal")
                );
                // The second argument is true here and false in charge. The reply goes to
                // chargeBack whatever its code, because chargeBack itself shows the error dialog
                // and tracks the failure when the code is non-zero or no pay types came back.
                PayNetMsgCenter.getIns().charge(req, true)
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                GASDKMnanger.getGASDK(
                                ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_fail",
                                        getParamsBuilder(req)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_code", "defualt_params")
                                                .append("sdk_error_msg", e.getMessage())
                                );
                                SDKLog.e(e.getMessage(), e);
                                // On a network error no callback reaches the game; the
                                // lost_callback tip in the next tracked event records that.
                                SDKWrapper.getInstance().handledNetworkError(e);
                                GASDKMnanger.getGASDK()
                                        .track(
                                                EventType.PAY, "sdk_c_pay_fail",
                                                getParamsBuilder(req)
                                                        .append("sdk_event_type", "abnormal")
                                                        .append("sdk_error_code", "defualt_params")
                                                        .append("sdk_error_msg", e.getMessage())
                                                        .append("sdk_event_tips", "lost_callback")
                                        );
                            }

                            @Override
                            public void onNext(JSONObject json) {
                                ProductInfoResult result = new ProductInfoResult().parse(json);
                                if (result.getCode() == 0) {
                                    GASDKMnanger.getGASDK(
                                    ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_succ",
                                            getParamsBuilder(req)
                                                    .append("sdk_event_type", "normal")
                                    );
                                } else {
                                    GASDKMnanger.getGASDK(
                                    ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_fail",
                                            getParamsBuilder(req)
                                                    .append("sdk_event_type", "abnormal")
                                                    .append("sdk_error_msg", result.getInfo())
                                                    .append("sdk_error_code", String.valueOf(result.getCode()))
                                    );
                                }
                                chargeBack(json, req);
                            }
                        });
                break;
            case CONSUME_DIAMOND:
                GASDKMnanger.getGASDK(
                ).track(EventType.PAY, "sdk_c_request_diamond_consume_start",
                        getParamsBuilder(req)
                                .append("sdk_event_type", "normal")
                );
                // A consume reply carries a cmd field, and the values consume and charge are each
                // handed to their own handler below.
                PayNetMsgCenter.getIns().consume(req).subscribe(
                        new Subscriber<JSONObject>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                GASDKMnanger.getGASDK(
                                ).track(EventType.PAY, "sdk_c_request_diamond_consume_fail",
                                        getParamsBuilder(req)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_error_code", "defualt_params")
                                                .append("sdk_error_msg", e.getMessage())
                                );
                                SDKLog.e(e.getMessage(), e);
                                SDKWrapper.getInstance().handledNetworkError(e);
                                GASDKMnanger.getGASDK()
                                        .track(
                                                EventType.PAY, "sdk_c_diamond_consume_fail",
                                                getParamsBuilder(req)
                                                        .append("sdk_error_code", "defualt_params")
                                                        .append("sdk_error_msg", e.getMessage())
                                                        .append("sdk_event_type", "abnormal")
                                                        .append("sdk_event_tips", "lost_callback")
                                        );
                            }

                            @Override
                            public void onNext(JSONObject json) {
                                // optString yields an empty string when cmd is missing, so the
                                // equals checks below cannot throw and such a reply falls to the
                                // generic error path.
                                String cmd = json.optString("cmd");
                                ProductInfoResult productInfoResult = new ProductInfoResult().parse(json);
                                if (productInfoResult.getCode() == 0) {
                                    GASDKMnanger.getGASDK(
                                    ).track(EventType.PAY, "sdk_c_request_diamond_consume_succ",
                                            getParamsBuilder(req)
                                                    .append("sdk_event_type", "normal")
                                    );
                                } else {
                                    GASDKMnanger.getGASDK(
                                    ).track(EventType.PAY, "sdk_c_request_diamond_consume_fail",
                                            getParamsBuilder(req)
                                                    .append("sdk_event_type", "abnormal")
                                                    .append("sdk_error_msg", productInfoResult.getInfo())
                                                    .append("sdk_error_code", String.valueOf(productInfoResult.getCode()))
                                    );
                                }
                                // A charge reply is processed exactly like a direct charge,
                                // including pay-type selection and the payWrapper install.
                                if (cmd.equals("consume")) {
                                    consumeBack(json, req);
                                    return;
                                } else if (cmd.equals("charge")) {
                                    chargeBack(json, req);
                                    return;
                                }

                                // For any other cmd, an empty ResultBase subclass is used only to
                                // read the info text, which is shown only when non-empty. A parse
                                // failure is shown as a toast instead.
                                try {
                                    ResultBase result = new ResultBase() {
                                        @Override
                                        protected void parseResult(JSONObject json) {

                                        }
                                    };
                                    result.parse(json.toString());
                                    if (!TextUtils.isEmpty(result.getInfo()))
                                        showErrorMsgDialog(result.getInfo());
                                } catch (Exception e) {
                                    SDKToast.Toast(e.getLocalizedMessage());
                                }

                                // The game is not called back on this path; the failure is only
                                // tracked, with the lost_but_toast tip.
                                GASDKMnanger.getGASDK(
                                ).track(EventType.PAY, "sdk_c_diamond_consume_fail",
                                        getParamsBuilder(req)
                                                .append("sdk_error_code", "defualt_params")
                                                .append("sdk_error_msg", cmd)
                                                .append("sdk_event_type", "abnormal")
                                                .append("sdk_event_tips", "lost_but_toast")
                                );
                            }
                        });
                break;

            default:
                break;
        }


    }

    /**
     * Handles a charge reply. It always builds a fresh payData for this purchase. With code 0 and
     * at least one pay type it installs payWrapper and starts payment; otherwise it shows the
     * server's info text and tracks a pay or diamond-consume failure, chosen by the request's
     * product type, without calling the game.
     */
    private void chargeBack(JSONObject json, final PayEventData.PayReq req) {
        ProductInfoResult result = new ProductInfoResult().parse(json);
        final ProductInfo info = result.productInfo;
        // Replacing payData points payWrapper, needAutoPayAgain and payNoDefaultAgain at this
        // purchase, and payNoDefaultAgain then ignores any older PayData passed to it.
        payData = new PayEventData.PayData();
        payData.payReq = req;
        payData.productInfo = info;
        if (result.getCode() == 0 && info != null
                && info.types != null && info.types.size() > 0) {
            GASDKMnanger.getGASDK(
            ).track(EventType.PAY, "sdk_c_check_pay_type_start",
                    getParamsBuilder(payData)
                            .append("sdk_event_type", "normal")
            );
            // Must run before any pay SDK is started, so that SDK's result goes through
            // payWrapper.
            addPayListenerWrapper();
            if (info.types.size() > 1) {
                // The dialog is shown before the auto-start below, so with several types the user
                // sees the list while the top-ranked type is being started.
                showPayTypesDialog(payData);
                int index = -1;
                int payTypeDefault = 0;
                tablet = Util.isTablet(AlriTra.getAct());
                SDKLog.i("payManager pay is tablet " + tablet);
                // Picks the type with the highest isDefault above zero, the first winning ties. On
                // a tablet only names containing code qualify; elsewhere only names without it.
                // Example on a phone with a(2), b_code(3), c(2): b_code is skipped, c is not above
                // 2, so index ends at 0.
                for (int i = 0; i < info.types.size(); i++) {
                    PayType payType = info.types.get(i);
                    if (payType.isDefault > payTypeDefault) {
                        if (payType.paytype.contains("code") || tablet) {
                            if (payType.isDefault > payTypeDefault
                                    && tablet
                                    && payType.paytype.contains("code")) {
                                payTypeDefault = payType.isDefault;
                                index = i;
                            }
                        } else {
                            payTypeDefault = payType.isDefault;
                            index = i;
                        }

                    }
                }
                // When no type passes the filter nothing is started, and the dialog shown above is
                // the only way forward.
                if (index > -1) {
                    PayType payType = info.types.get(index);
                    if (thirdSDKPayAuto(payData, payType)) {
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_check_pay_type_succ",
                                getParamsBuilder(payData)
                                        .append("sdk_event_type", "normal")
                                        .append("sdk_pay_type", payType.paytype)
                        );
                    } else {
                        SDKLog.e("try auto pay, but failed, cause no pay type named : " + payType.paytype);
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_check_pay_type_fail",
                                getParamsBuilder(payData)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", "try auto pay, but failed, cause no pay type named : " + payType.paytype)
                                        .append("sdk_error_code", "defualt_params")
                                        .append("sdk_event_tips", "lost_callback")
                        );
                    }
                }

            } else {
                // With exactly one type it is started directly, with no dialog and no tablet
                // check.
                PayType payType = info.types.get(0);
                if (thirdSDKPayAuto(payData, payType)) {
                    GASDKMnanger.getGASDK(
                    ).track(
                            EventType.PAY, "sdk_c_check_pay_type_succ",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "normal")
                                    .append("sdk_pay_type", payType.paytype)
                    );
                } else {
                    SDKLog.e("try auto pay, but failed, cause no pay type named : " + payType.paytype);
                    GASDKMnanger.getGASDK(
                    ).track(
                            EventType.PAY, "sdk_c_check_pay_type_fail",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", "try auto pay, but failed, cause no pay type named : " + payType.paytype)
                                    .append("sdk_error_code", "defualt_params")
                                    .append("sdk_event_tips", "lost_callback")
                    );
                }
            }
        } else {
            // Reached on a non-zero code, a missing product or an empty type list.
            // getParamsBuilder(payData) still works here because payData was set above.
            showErrorMsgDialog(result.getInfo());
            GASDKMnanger.getGASDK(
            ).track(
                    EventType.PAY, req.productType.equals(PayEventData.ProductType.CONSUME_DIAMOND) ? "sdk_c_diamond_consume_fail" : "sdk_c_pay_fail",
                    getParamsBuilder(payData)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", result.getInfo())
                            .append("sdk_error_code", "defualt_params")
                            .append("sdk_event_tips", "lost_but_toast"));
        }
    }

    /**
     * Purchase being processed, read by payWrapper at call time; null until the first chargeBack.
     */
    private PayEventData.PayData payData = null;
    /**
     * Built once and reused for later purchases. Because it reads payData when called, it acts on
     * the latest purchase, not the one current when it was created.
     */
    private SDKCallBack.Pay payWrapper = null;

    /**
     * Creates payWrapper on first use and registers it as the SDK pay callback on every call,
     * replacing the game callback that pay set.
     */
    private void addPayListenerWrapper() {
        if (payWrapper == null)
            payWrapper = new SDKCallBack.Pay() {

                @Override
                public void callback(int result, final String msg) {
                    // codes 30300..30310 are passed straight through to the game
                    if (30300 <= result && result <= 30310) {
                        SDKLog.i("====" + result);
                        payData.payReq.pay.callback(result, msg);
                        return;
                    }
                    // Only a success closes the pay-types dialog. After a failure it stays open so
                    // another type can be picked.
                    if (result == 0) {
                        closePayTypesDialog();
                    }

                    final int code = result;
                    if (code != 0) {
                        if (null != payData) {
                            if (null != payData.orderInfo) {
                                final String orderId = payData.orderInfo.platformOrderId;
                                final String payType = payData.orderInfo.chargeType;
                            }
                            if (null != payData.payReq) {
                                final String iapId = payData.payReq.prodId;
                            }
                        }
                    }
                    // For -1 and 1, an automatic retry with the next pay type happens when the
                    // failed type allows switching. Otherwise -1 goes to payCancel, and 1 reaches
                    // the game as -1. Codes -2, 0 and 2 are forwarded unchanged, and any other
                    // code is dropped.
                    switch (code) {
                        case -1:
                            if (needAutoPayAgain(payData)) {
                                SDKLog.i("自动拉起的支付方式：" + payData.payType.paytype);
                                autoPayAgain(payData, msg);
                            } else {
                                // payCancel notifies the game only when the product has a single
                                // pay type.
                                payCancel(msg);
                            }
                            break;

                        case 1:
                            if (needAutoPayAgain(payData)) {
                                autoPayAgain(payData, msg);
                            } else {
                                payData.payReq.pay.callback(-1, msg);
                            }
                            break;
                        case -2:
                        case 0:
                        case 2:
                            payData.payReq.pay.callback(code, msg);
                            break;
                        default:
                            break;
                    }
                }
            };
        SDKCallBacks.getIns().setPayCallback(payWrapper);
    }

    /**
     * Redraws the layout only while the dialog is showing; called from onResume.
     */
    private void refreshPayTypesDialog() {
        if (payTypesDialog != null && payTypesDialog.isShowing()) {
            payTypesDialog.refreshLayout();
        }
    }

    /**
     * Last dialog created by showPayTypesDialog; left as it was when the activity was not on top
     * at the time it should have been shown.
     */
    private AlriTraPayTypeDialog payTypesDialog = null;

    /**
     * Only refreshes an open pay-types dialog; act is not read.
     */
    public void onResume(Activity act) {
        refreshPayTypesDialog();
    }

    /**
     * Decides whether a failed or cancelled payment moves on to another type. It finds the type
     * named by orderInfo.chargeType, applies the same tablet/code filter as chargeBack, and
     * returns that type's switchPay. It returns false when orderInfo or productInfo is missing,
     * when there is at most one type, or when no matching type passes the filter.
     */
    private boolean needAutoPayAgain(PayEventData.PayData data) {
        if (data == null || data.orderInfo == null
                || data.productInfo == null) {
            return false;
        }
        ProductInfo product = data.productInfo;
        OrderInfo order = data.orderInfo;
        ArrayList<PayType> stypes = product.types;
        if (stypes != null && stypes.size() > 1) {
            for (int i = 0, len = stypes.size(); i < len; i++) {
                PayType st = stypes.get(i);
                // Requires orderInfo.chargeType to be set, since equals is called on it.
                if (order.chargeType.equals(st.paytype)) {
                    if (order.chargeType.contains("code") || tablet) {
                        if (order.chargeType.contains("code") && tablet) {
                            return st.switchPay;
                        }
                    } else {
                        return st.switchPay;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts a pay type only if PaySDKs has an SDK registered under its name. On success, payType
     * is stored in data before THIRD_SDK_ORDER is published, so the order handler sees the chosen
     * type. On failure, data is left unchanged and nothing is tracked or sent to the game.
     */
    private boolean thirdSDKPayAuto(PayEventData.PayData data, PayType payType) {
        if ((SDKPayImpl) PaySDKs.get().getSDK(payType.paytype) != null) {
            SDKLog.i("third SDK Pay Auto : " + payType.paytype);
            data.payType = payType;
            EventBus.publish("THIRD_SDK_ORDER", data);
            return true;
        }
        SDKLog.i("try third SDK Pay Auto failed, cause pay type [" + payType.paytype + "] not exist");
        return false;
    }

    /**
     * 重新调起一个支付
     */
    public void autoPayAgain(PayEventData.PayData data, String msg) {
        // Picks the next pay type after data.payType and starts it. Without a current type, a
        // product or any types, msg is shown in a dialog. When no other type qualifies or its SDK
        // is missing, msg is only logged and no callback is made from here.
        SDKLog.i("auto pay again with msg:" + msg);
        PayType payType = data.payType;
        ProductInfo product = data.productInfo;
        if (payType == null || product == null
                || product.types == null
                || product.types.size() <= 0) {
            showErrorMsgDialog(msg);
            return;
        }

        if (product.types.size() > 1) {
            int index = -1;
            int payTypeDefault = 0;
            // A type of equal isDefault is taken only when it comes later in the list, so each
            // retry moves down the list and the retries end.
            int current = product.types.indexOf(payType);

            // A candidate must have a different name, isDefault above zero, and either a lower
            // isDefault than the current type or an equal one later in the list; it must also pass
            // the tablet/code filter. The highest isDefault wins, the first on ties. Example on a
            // phone with a(3), b(2), c(2): from a the pick is b; from b, a is higher and c is
            // equal and later, so c; from c nothing qualifies.
            for (int i = 0; i < product.types.size(); i++) {
                PayType st = product.types.get(i);

                if (!payType.paytype.equals(st.paytype) && st.isDefault > payTypeDefault
                        && (payType.isDefault > st.isDefault || payType.isDefault == st.isDefault && i > current)) {
                    if (st.paytype.contains("code") || tablet) {
                        if (!payType.paytype.equals(st.paytype) && st.isDefault > payTypeDefault &&
                                (payType.isDefault > st.isDefault || payType.isDefault == st.isDefault && i > current)
                                && st.paytype.contains("code") && tablet) {
                            payTypeDefault = st.isDefault;
                            index = i;
                        }
                    } else {
                        payTypeDefault = st.isDefault;
                        index = i;
                    }
                }
            }
            if (index > -1) {
                PayType st = product.types.get(index);
                // A successful start sets data.payType to the new type, so the next failure
                // continues from it.
                if (!thirdSDKPayAuto(data, st)) {
                    SDKLog.i(msg);
                }
            } else {
                SDKLog.i(msg);
            }
        } else {
            SDKLog.i(msg);
        }
    }

    /**
     * Logs data.payType, so it requires a chosen type. The dialog's button dismisses it and
     * reports -1 through the pay callback held by SDKCallBacks.
     */
    private void showPayFailedDialog(PayEventData.PayData data, String msg) {
        SDKLog.i("show pay failed dialog for pay type:" + data.payType.paytype
                + "\tmsg:" + msg);
        DialogFactory.createPayFailDialog(data, msg,
                new SDKDialog.Fail() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        SDKCallBacks.getIns().getPayCallBack().callback(-1, "pay failed");
                    }
                });
    }

    /**
     * Shows a one-button message only while the SDK's activity is on top; otherwise only a log
     * line is written and the message is not shown.
     */
    private void showErrorMsgDialog(String message) {
        if (Util.isActivityTop(SDKWrapper.getInstance().getAct())) {
            DialogFactory.createOneButtonDialog(
                    message,
                    null);
        } else {
            SDKLog.e("====>  activity is not top");
        }
    }

    /**
     * Keeps the dialog in payTypesDialog so onResume and a successful payment can refresh or close
     * it.
     */
    private void showPayTypesDialog(final PayEventData.PayData payData) {
        if (Util.isActivityTop(SDKWrapper.getInstance().getAct())) {

            payTypesDialog = DialogFactory.createPayTypesDialog(payData, new SDKDialog.More() {
                // Closing the dialog counts as a cancel. The failure is tracked under the pay or
                // diamond-consume event for the request's product type, and the game's own
                // callback gets -1 directly, bypassing payWrapper.
                @Override
                public void onClose() {
                    GASDKMnanger.getGASDK(
                    ).track(EventType.PAY, "sdk_c_check_pay_type_fail",
                            getParamsBuilder(payData)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", "defualt_params")
                                    .append("sdk_error_msg", "cancel")
                    );
                    if (!payData.payReq.productType.equals(PayEventData.ProductType.CONSUME_DIAMOND)) {
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_pay_fail",
                                getParamsBuilder(payData)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", "cancel")
                                        .append("sdk_error_code", String.valueOf(-1))
                                        .append("sdk_event_tips", "lost_callback")
                        );
                    } else {
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_diamond_consume_fail",
                                getParamsBuilder(payData)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_msg", "cancel")
                                        .append("sdk_error_code", String.valueOf(-1))
                                        .append("sdk_event_tips", "lost_callback")
                        );
                    }
                    payData.payReq.pay.callback(-1, "cancel");
                }

                @Override
                public void onButtonClick(Dialog dialog,
                                          PayEventData.PayData data) {
                    String paytype = data.payType.paytype;
                    SDKPayImpl pay = (SDKPayImpl) PaySDKs.get().getSDK(paytype);
                    if (pay != null) {
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_check_pay_type_succ",
                                getParamsBuilder(payData)
                                        .append("sdk_event_type", "normal")
                                        .append("sdk_pay_type", data.payType.paytype)
                        );
                    } else {
                        GASDKMnanger.getGASDK(
                        ).track(
                                EventType.PAY, "sdk_c_check_pay_type_fail",
                                getParamsBuilder(payData)
                                        .append("sdk_pay_type", data.payType.paytype)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_code", "defualt_params")
                                        .append("sdk_error_msg", "pay type [" + data.payType.paytype + "] not exist")
                        );
                    }
                    // Published even when PaySDKs has no SDK for the chosen type; only the tracked
                    // event differs between the two cases.
                    EventBus.publish("THIRD_SDK_ORDER", data);
                }

            });
        } else {
            SDKLog.e("====>  activity is not top");
        }


    }

    /**
     * Public entry for a failed payment; it is reported with code 1.
     */
    public void payFailed(PayEventData.PayData data, String msg) {
        payNoDefaultAgain(data, msg, 1);
    }

    /**
     * Cancel path from payWrapper, reported with code -1 for the current payData.
     */
    private void payCancel(String msg) {
        payNoDefaultAgain(payData, msg, -1);
    }

    /**
     * Passes a failure or cancel to the game only when data is the current purchase and its
     * product has at most one pay type; with several types the game is not called here. A null
     * data throws inside the try and returns after logging, and a PayData from an earlier purchase
     * returns at once.
     */
    private void payNoDefaultAgain(PayEventData.PayData data, String msg, int code) {
        boolean notifyGame = false;
        try {
            if (!data.equals(payData)) {
                return;
            }
        } catch (NullPointerException e) {
            SDKLog.e(e.getMessage(), e);
            return;
        }
        // Requires productInfo and its types list to be set on the current payData.
        if (payData.productInfo.types.size() <= 1) {
            GASDKMnanger.getGASDK().track(
                    EventType.PAY,
                    "sdk_c_pay_fail",
                    getParamsBuilder(data)
                            .append("sdk_error_msg", msg)
                            .append("sdk_error_code", String.valueOf(code))
                            .append("sdk_event_type", "abnormal")
            );
            notifyGame = true;
        }
        if (notifyGame) {
            payData.payReq.pay.callback(code, msg);
        }
    }


    /**
     * Dismisses only a dialog that is still showing; payWrapper calls it on result 0.
     */
    private void closePayTypesDialog() {
        if (payTypesDialog != null && payTypesDialog.isShowing()) {
            payTypesDialog.dismiss();
        }
    }

    /**
     * Requests a charge with false as the second argument and reports the raw reply to callback
     * instead of starting a pay SDK. The callback gets 0 with the JSON text on code 0, 1 with the
     * JSON text on any other code, and 1 with the exception message on a network error. A null
     * callback leaves only tracking and logging.
     */
    public void charge(PayEventData.PayReq req, final SDKCallBack.Base1 callback) {
        GASDKMnanger.getGASDK(
        ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_start",
                getParamsBuilder(req)
                        .append("sdk_event_type", "normal")
        );
        //请求sdk server
        PayNetMsgCenter.getIns().charge(req, false)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GASDKMnanger.getGASDK(
                        ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_fail",
                                getParamsBuilder(req)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_code", "defualt_params")
                                        .append("sdk_error_msg", e.getMessage())
                        );
                        if (null != callback) {
                            callback.callback(1, e.getMessage());
                        }
                        SDKLog.e(e.getMessage(), e);
                        SDKWrapper.getInstance().handledNetworkError(e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProductInfoResult result = new ProductInfoResult().parse(json);
                        if (result.getCode() == 0) {
                            GASDKMnanger.getGASDK(
                            ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_succ",
                                    getParamsBuilder(req)
                                            .append("sdk_event_type", "normal")
                            );

                            if (null != callback) {
                                callback.callback(0, json.toString());
                            }
                        } else {
                            GASDKMnanger.getGASDK(
                            ).track(EventType.PAY, "sdk_c_charge_by_sdkserver_fail",
                                    getParamsBuilder(req)
                                            .append("sdk_event_type", "abnormal")
                                            .append("sdk_error_msg", result.getInfo())
                                            .append("sdk_error_code", String.valueOf(result.getCode()))
                            );
                            if (null != callback) {
                                callback.callback(1, json.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Works like thirdSDKPayAuto but publishes THIRD_SDK_ORDER_NEW. When no SDK matches, it tracks
     * sdk_c_pay_fail and calls the game's callback with -1 if one is set.
     */
    public boolean thirdSDKPay(PayEventData.PayData data, PayType payType) {
        if ((SDKPayImpl) PaySDKs.get().getSDK(payType.paytype) != null) {
            SDKLog.i("third SDK Pay Auto : " + payType.paytype);
            data.payType = payType;
            EventBus.publish("THIRD_SDK_ORDER_NEW", data);
            return true;
        }
        SDKLog.i("try third SDK Pay Auto failed, cause pay type [" + payType.paytype + "] not exist");
        GASDKMnanger.getGASDK().track(
                EventType.PAY,
                "sdk_c_pay_fail",
                getParamsBuilder(data)
                        .append("sdk_pay_type", payType.paytype)
                        .append("sdk_error_code", String.valueOf(-1))
                        .append("sdk_error_msg", "try third SDK Pay Auto failed, cause pay type [" + payType.paytype + "] not exist")
                        .append("sdk_event_type", "abnormal")
        );
        if (data.payReq.pay != null)
            data.payReq.pay.callback(-1, "try third SDK Pay Auto failed, cause pay type [" + payType.paytype + "] not exist");
        return false;
    }

    /**
     * Handles a consume reply. Success needs code 0, consume info and a product id equal to the
     * requested one; the game then gets 0 with the raw JSON. Every other case shows the server's
     * info text, tracks a diamond-consume failure and calls the game with 1 and the raw JSON.
     */
    private void consumeBack(JSONObject json, final PayEventData.PayReq req) {
        ConsumeInfoResult result = new ConsumeInfoResult().parse(json.toString());
        boolean callbackSuccess = false;
        if (0 == result.getCode() && null != result.consumeInfo) {
            // Requires consumeInfo.prodId to be set, since equals is called on it.
            if (result.consumeInfo.prodId.equals(req.prodId)) {
                callbackSuccess = true;
                GASDKMnanger.getGASDK(
                ).track(EventType.PAY, "sdk_c_diamond_consume_succ",
                        getParamsBuilder(req)
                                .append("sdk_event_type", "normal")
                );
                req.pay.callback(0, json.toString());
            } else {

                String msg = result.getInfo();
                showErrorMsgDialog(msg);
            }
        } else {
            String msg = result.getInfo();
            showErrorMsgDialog(msg);
        }
        // Returning here keeps the success path from also reaching the failure tracking and the
        // second callback below.
        if (callbackSuccess) return;
        GASDKMnanger.getGASDK(
        ).track(EventType.PAY, "sdk_c_diamond_consume_fail",
                getParamsBuilder(req)
                        .append("sdk_error_msg", json.toString())
                        .append("sdk_error_code", String.valueOf(1))
                        .append("sdk_event_type", "abnormal")
        );
        req.pay.callback(1, json.toString());
    }

    /**
     * Builds tracking parameters from the request itself. A null request or a missing extra key
     * yields empty strings; for example, a null req gives an empty sdk_product_count because
     * String.valueOf receives "".
     */
    private ParamsBuilder getParamsBuilder(PayEventData.PayReq req) {
        String interfaceType = req != null && req.extra != null && req.extra.containsKey("sdk_interface_type") ? req.extra.get("sdk_interface_type") : "";
        String trackID = req != null && req.extra != null && req.extra.containsKey("sdk_order_track_id") ? req.extra.get("sdk_order_track_id") : "";
        return SDKParamsBuilder.newInstance()
                .append("sdk_product_id", req != null ? req.prodId : "")
                .append("sdk_product_count", String.valueOf(req != null ? req.prodCount : ""))
                .append("sdk_game_order_id", req != null ? req.appInfo : "")
                .append("sdk_order_track_id", trackID)
                .append("sdk_interface_type", interfaceType);
    }

    /**
     * Builds tracking parameters from the product the server returned rather than from the
     * request, and adds its price. Only the interface type and track id come from payReq.extra;
     * data itself must be non-null, since its fields are read first.
     */
    private ParamsBuilder getParamsBuilder(PayEventData.PayData data) {
        PayEventData.PayReq payReq = data.payReq;
        ProductInfo productInfo = data.productInfo;
        String interfaceType = payReq != null && payReq.extra != null && payReq.extra.containsKey("sdk_interface_type") ? payReq.extra.get("sdk_interface_type") : "";
        String trackID = payReq != null && payReq.extra != null && payReq.extra.containsKey("sdk_order_track_id") ? payReq.extra.get("sdk_order_track_id") : "";
        return SDKParamsBuilder.newInstance()
                .append("sdk_product_id", productInfo != null ? productInfo.prodId : "")
                .append("sdk_product_count", String.valueOf(productInfo != null ? productInfo.prodCount : ""))
                .append("sdk_product_price", productInfo != null ? productInfo.prodPrice : "")
                .append("sdk_game_order_id", productInfo != null ? productInfo.appInfo : "")
                .append("sdk_order_track_id", trackID)
                .append("sdk_interface_type", interfaceType);
    }


}
