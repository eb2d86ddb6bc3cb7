/*
 * Connects the game SDK's login, payment, exit and survey-sync requests to the Xiaomi
 * MiCommplatform SDK, and records an analytics event at each channel step. onCreate must run
 * before login, pay or exit, because it stores the Activity that miLogin, miUniPay and miAppExit
 * receive. A successful login caches the uid and session and sets loginSuccess. thirdSDKPay and
 * command check that flag to decide whether to log in first. Results go to a passed listener or,
 * when none is given, into the shared SnsLogin or LoginManager flow.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.XiaomiSDK;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.android.SDKThirdGetCommon;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class Xiaomi {
    /**
     * Set true only in realLogin and false only in loginFailed. It starts false, so the first pay
     * or survey request triggers a login.
     */
    private boolean loginSuccess;
    /**
     * Written together with xiaomi_uid when login returns code 0. getMiSurveyInfo refuses to sync
     * while either one is empty.
     */
    private String xiaomi_session;
    /**
     * Null until onCreate runs, and passed to every MiCommplatform call.
     */
    private Activity activity;
    private String xiaomi_appId;
    private String xiaomi_uid;
    /**
     * Overwritten by each thirdSDKPay call with the order's charge type, so the cancelOrder calls
     * in a pay callback report the type of the most recent order.
     */
    private String _paytype = "xiaomi.common";
    /**
     * The only action value command acts on; any other action is ignored without calling back.
     */
    private static final String ACTION_THIRD_SURVEY = "ACTION_THIRD_SURVEY";

    /**
     * Application create
     */
    public void onApplicationCreate(Application application, String appId, String appKey) {
        // Kept for the Bundle sent to snsLogin and for the survey sync parameters.
        this.xiaomi_appId = appId;
    }
    /**
     * Starts Xiaomi login and routes the result code. Code 0 goes to realLogin, code -12 and any
     * unlisted code go to loginFailed, and code -18006 only records an event.
     */
    public void login(final LoginEventData.Login loginData, final String refer, final SDKCallBack.Login listener) {
        String FROM_TAG = "";
        String interfaceType = "";
        String channelType = "";
        // The track id is copied only when it is non-empty, but the interface type is copied
        // whenever its key exists, even if the stored value is null.
        if(loginData != null && loginData.extras != null && !TextUtils.isEmpty(loginData.extras.get("sdk_login_track_id"))) {
            FROM_TAG = loginData.extras.get("sdk_login_track_id");
        }
        if(loginData != null &&  loginData.extras != null && loginData.extras.containsKey("sdk_interface_type")){
            interfaceType = loginData.extras.get("sdk_interface_type");
        }
        // Falls back to "mi" when loginData is null or its sdkName is empty.
        if(loginData != null && !TextUtils.isEmpty(loginData.sdkName)){
            channelType = loginData.sdkName;
        }else{
            channelType = "mi";
        }
        // The anonymous listener can only capture effectively final locals, so the three values
        // are copied into finals.
        final String FINALFROM_TAG = FROM_TAG;
        final String FINALINTERFACE_TYPE = interfaceType;
        final String FINALCAHNNLE_TYPE   = channelType;
        // The start event carries the same track id and channel fields as the later success or
        // fail event, so the two can be paired.
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start",
                baseParamsBuilder()
                        .append("sdk_event_tips", refer)
                        .append("sdk_login_channel_type", FINALCAHNNLE_TYPE)
                        .append("sdk_interface_type", FINALINTERFACE_TYPE)
                        .append("sdk_login_track_id", FINALFROM_TAG)
                        .append("sdk_event_type", "normal"));
        MiCommplatform.getInstance().miLogin(activity,
                new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                        switch (code) {
                            case -18006:// 只记录埋点，不回调
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", baseParamsBuilder()
                                        .append("sdk_channel_error_code", String.valueOf(code))
                                        .append("sdk_event_tips", refer)
                                        .append("sdk_login_channel_type", FINALCAHNNLE_TYPE)
                                        .append("sdk_interface_type", FINALINTERFACE_TYPE)
                                        .append("sdk_login_track_id", FINALFROM_TAG)
                                        .append("sdk_event_type", "abnormal"));
                                break;
                            case -12://登录取消
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", baseParamsBuilder()
                                        .append("sdk_channel_error_code", String.valueOf(code))
                                        .append("sdk_event_tips", refer)
                                        .append("sdk_login_channel_type", FINALCAHNNLE_TYPE)
                                        .append("sdk_interface_type", FINALINTERFACE_TYPE)
                                        .append("sdk_login_track_id", FINALFROM_TAG)
                                        .append("sdk_event_type", "abnormal"));
                                // A cancel reports state code 5, while other failures report 2
                                // (see the default branch), so callers can tell them apart.
                                loginFailed(5,"登录取消",listener, loginData);
                                break;
                            case 0://登录成功
                                 // uid and session are stored on the instance so that
                                 // getMiSurveyInfo can reuse them later without another login.
                                 xiaomi_uid = miAccountInfo.getUid();
                                 xiaomi_session = miAccountInfo.getSessionId();
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ", baseParamsBuilder()
                                        .append("sdk_event_tips", refer)
                                        .append("sdk_login_channel_type", FINALCAHNNLE_TYPE)
                                        .append("sdk_interface_type", FINALINTERFACE_TYPE)
                                        .append("sdk_login_track_id", FINALFROM_TAG)
                                        .append("sdk_event_type", "normal"));
                                realLogin(xiaomi_uid,xiaomi_session,listener, loginData);
                                break;
                            default://登录失败
                                GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", baseParamsBuilder()
                                        .append("sdk_channel_error_code", String.valueOf(code))
                                        .append("sdk_event_tips", refer)
                                        .append("sdk_login_channel_type", FINALCAHNNLE_TYPE)
                                        .append("sdk_interface_type", FINALINTERFACE_TYPE)
                                        .append("sdk_login_track_id", FINALFROM_TAG)
                                        .append("sdk_event_type", "abnormal"));
                                loginFailed(2,"登录失败",listener, loginData);
                                break;
                        }
                    }
                 }
        );

    }
    /**
     * Builds snsId as "xiaomi:" plus uid, so uid "123" gives "xiaomi:123". When a listener is
     * present, as in the internal pay and survey logins, it only reports code 1 and skips the
     * server sns login. Otherwise it sends the session, uid and app id through SDKSnsLogin.
     */
    private void realLogin(final String uid, final String session,final SDKCallBack.Login listener, LoginEventData.Login loginData) {
        String snsId = "xiaomi"+":"+uid;
        SDKLog.i("=======xiaomi "+" loginSuccess xiaomisnsID = "+snsId);
        // Set before either branch, so a later pay or survey request skips the login even when the
        // result went only to a listener.
        loginSuccess = true;
        if(listener != null){
            listener.callback(1,"登录成功");
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("xiaomi_session", session);//sessionId
            bundle.putString("xiaomi_uid", uid);//uid
            bundle.putString("xiaomi_appId", xiaomi_appId);//app_id
            bundle.putString("ignore","1");
            bundle.putString("deviceName","");
            SDKSnsLogin.getIns().snsLogin(snsId, "", bundle, new SDKCallBack.Sns() {

                @Override
                public int callback(int stateCode, String message) {
                    // The value returned is fixed, whatever stateCode and message arrive.
                    return 18;
                }
            }, loginData);
        }
    }

    /**
     * Clears loginSuccess so that the next pay or survey request tries login again. Without a
     * listener, the failure goes to LoginManager along with loginData.
     */
    private void loginFailed( int stateCode, String message,final SDKCallBack.Login listener, LoginEventData.Login loginData){
        loginSuccess = false;
        if(listener != null){
            listener.callback(stateCode,message);
        }else{
            LoginManager.getInstance().loginFailed(stateCode,message,loginData);
        }
    }
    /**
     * payData and its orderInfo must be non-null, since both are dereferenced before any check.
     * The charge type is recorded before either branch, so the cancelOrder calls below see it.
     */
    public void thirdSDKPay(PayEventData.PayData payData) {
        ProductInfo productInfo = payData.productInfo;
        final OrderInfo orderInfo =  payData.orderInfo;
        final String orderPlatformId = orderInfo.platformOrderId;
        this._paytype = orderInfo.chargeType;

        if(loginSuccess) {
            pay(payData, orderPlatformId, orderInfo, productInfo);
        }else{
            // Passes a non-null listener, so realLogin reports code 1 here instead of running the
            // sns login. State code 1 continues to pay; any other code cancels the order with flag
            // 0.
            login(new LoginEventData.Login(), "login_for_pay", new SDKCallBack.Login() {
                @Override
                public void callback(int stateCode, String message) {
                    if (stateCode == 1) {
                        pay(payData, orderPlatformId, orderInfo, payData.productInfo);
                    } else {
                        ActionRecord.cancelOrder(orderPlatformId, _paytype, "支付失败", 0, payData );
                    }
                }
            });
        }
    }
    /**
     * Converts the order into a MiBuyInfo and starts miUniPay. The outcome is reported through
     * analytics events and either cancelOrder or an order status query.
     */
    private void pay(final PayEventData.PayData payData, final String orderPlatformId, final OrderInfo orderInfo, ProductInfo productInfo) {
        SDKLog.i("===>orderId"+orderPlatformId+", productId"+productInfo.prodId+", productCount"+productInfo.prodCount);
        JSONObject chargeData = orderInfo.chargeData;
        String xmBillingPoint;
        // The channel billing code comes from chargeData's "productId" when chargeData exists,
        // otherwise from the product id. optString yields an empty string if that key is missing.
        if(chargeData != null){
            xmBillingPoint = chargeData.optString("productId");
        }else{
            xmBillingPoint = productInfo.prodId;
        }
        SDKLog.i("===>xmBillingPoint"+ xmBillingPoint);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderPlatformId);//订单号
        miBuyInfo.setProductCode(xmBillingPoint);//(计费代码)
        miBuyInfo.setCount(productInfo.prodCount);// 购买数量
        // Covers both the start event and the miUniPay call. An exception here is only printed, so
        // the order is not cancelled and no callback fires.
        try {//统计渠道支付请求
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_start",
                    getParamsBuilder(payData)
                            .append("sdk_billing_point",xmBillingPoint)
                            .append("sdk_event_type","normal"));
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Code -18006 only logs a fail event and leaves the order open. Codes -12 and
                    // -18004 share the cancel branch with flag 1. Code -102 and every unlisted
                    // code cancel with flag 0.
                    switch (code) {
                        case -18006:
                            SDKLog.i(">>mi: MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED："+code);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail",
                                    getParamsBuilder(payData)
                                            .append("sdk_billing_point",xmBillingPoint)
                                            .append("sdk_channel_error_code",String.valueOf(code))
                                            .append("sdk_event_type","abnormal"));
                            break;
                        case -12://取消
                        case -18004:
                            SDKLog.i("MI_XIAOMI_PAYMENT_ERROR_CANCEL："+ code);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail",
                                    getParamsBuilder(payData)
                                            .append("sdk_billing_point",xmBillingPoint)
                                            .append("sdk_channel_error_code",String.valueOf(code))
                                            .append("sdk_event_type","abnormal"));
                            ActionRecord.cancelOrder(orderPlatformId, _paytype, "MI_XIAOMI_PAYMENT_ERROR_CANCEL",1,payData);
                            break;
                        case 0:
                            SDKLog.i("MI_XIAOMI_PAYMENT_SUCCESS："+ code);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_succ",
                                    getParamsBuilder(payData)
                                            .append("sdk_billing_point",xmBillingPoint)
                                            .append("sdk_event_type","normal"));
                            // Code 0 does not complete the order in this class; it hands payData
                            // to QueryOrder to check the order status.
                            new QueryOrder().queryOrderStatus(payData);
                            break;
                        case -102:
                            SDKLog.i(">>mi: MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL："+ code);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail",
                                    getParamsBuilder(payData)
                                            .append("sdk_billing_point",xmBillingPoint)
                                            .append("sdk_channel_error_code",String.valueOf(code))
                                            .append("sdk_event_type","abnormal"));
                            ActionRecord.cancelOrder(orderPlatformId, _paytype, "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL",0,payData);
                            break;
                        default:
                            SDKLog.i("MI_XIAOMI_PAYMENT_ERROR_FAILED："+ code);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail",
                                    getParamsBuilder(payData)
                                            .append("sdk_billing_point",xmBillingPoint)
                                            .append("sdk_channel_error_code",String.valueOf(code))
                                            .append("sdk_event_type","abnormal"));
                            ActionRecord.cancelOrder(orderPlatformId, _paytype, "MI_XIAOMI_PAYMENT_ERROR_FAILED",0 ,payData);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the Activity that every later MiCommplatform call needs, then signals user agreement
     * immediately.
     */
    public void onCreate( Activity activity) {
        this.activity = activity;
        //游戏应当在游戏启动的时候调用，并在游戏的《用户协议》或者《隐私政策》中明确提示用户。
        MiCommplatform.getInstance().onUserAgreed(this.activity);
    }
    public void onActivityDestroy(){

    }
    /**
     * 游戏在退出游戏的时候需要调用此接口
     */
    public void exit(final LoginEventData.Login[] args) {
        // args must be non-null, because its length is read right away. Only args[0] is used, and
        // an empty array does nothing.
        SDKLog.i("args==>"+args.length);
        if(args.length >0){
            final LoginEventData.Login login = args[0];
            // Without an exit callback, miAppExit is never called and the app keeps running.
            if(login.exit != null){
                MiCommplatform.getInstance().miAppExit(activity,
                        new OnExitListner() {
                            @Override
                            public void onExit(int code) {
                                // Only code 10001 acts. The game's exit callback receives 0 first,
                                // and the process is killed afterwards, since nothing runs after
                                // killProcess. Other codes are ignored.
                                if (code == 10001) {
                                    login.exit.callback(0);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        });

            }
        }
    }
    /**
     * Parses extendInfo as JSON, for example {"action":"ACTION_THIRD_SURVEY"}. A missing, empty or
     * unknown action gives no callback. Invalid JSON reports code 1 to extend when extend is
     * non-null.
     */
    public void command(String extendInfo, final SDKCallBack.Extend extend) {
        SDKLog.i("extendInfo==>"+extendInfo);
        try{
            JSONObject object = new JSONObject(extendInfo);
            String action = "";
            if(object.has("action")){
                action = object.optString("action", "");
            }
            SDKLog.i("action："+action);
            if(!TextUtils.isEmpty(action)){
                if(ACTION_THIRD_SURVEY.equals(action)){
                    // If not logged in yet, a login with refer "login_for_survey" runs first. Only
                    // state code 1 continues to the sync; anything else reports code 1.
                    if(!loginSuccess) {
                        login(new LoginEventData.Login(), "login_for_survey", new SDKCallBack.Login() {
                            @Override
                            public void callback(int stateCode, String message) {
                                if (stateCode == 1) {
                                    getMiSurveyInfo(extend);
                                } else {
                                    if (extend != null) {
                                        extend.callback(1, "xiaomi login fail!");
                                    }
                                }
                            }
                        });
                    }else{
                        getMiSurveyInfo(extend);
                    }
                }
            }

        }catch (Exception e){
            SDKLog.i("======>exception"+e);
            if(extend != null) {
                extend.callback(1, "xiaomi command parse fail!");
            }
            e.printStackTrace();

        }
    }
    /**
     * Builds the URL by appending the sync path to the configured server base. The request is sent
     * only when both the cached uid and the session are non-empty. extend is called without a null
     * check, so callers must pass one.
     */
    void getMiSurveyInfo(final SDKCallBack.Extend extend){
        String url = SDKWrapper.getInstance().getServer()+ "open/v6/user/update/sync/channel/xiaomi";
        Bundle params = new Bundle();
        params.putString("xiaomi_appId", xiaomi_appId);//app_id
        params.putString("ignore","1");
        if(!TextUtils.isEmpty(xiaomi_uid) && !TextUtils.isEmpty(xiaomi_session)) {
            params.putString("xiaomi_session", xiaomi_session);//sessionId
            params.putString("xiaomi_uid", xiaomi_uid);//uid
            SDKThirdGetCommon.getIns().getCommon(url, params, new SDKCallBack.GetThirdCommon() {
                @Override
                public void callback(int stateCode, String message) {
                    // A non-zero transport state gives code 1. Otherwise the response must have a
                    // "code" field equal to 0: {"code":0} reports 0, while {"code":3}, a missing
                    // code or unparsable JSON report 1.
                    if(stateCode != 0){
                        extend.callback(1, "同步失败");
                    }else{
                        try{
                            JSONObject jsonObject = new JSONObject(message);
                            if(jsonObject.has("code")){
                                int code = jsonObject.optInt("code",-1);
                                if(code == 0) {
                                    extend.callback(0, "同步成功");
                                }else{
                                    extend.callback(1, "同步失败");
                                }
                            }else{
                                extend.callback(1, "同步失败");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            extend.callback(1, "同步失败");
                        }
                    }
                }
            });
        }else{
            extend.callback(1, "渠道未登录时，不支持查询");
        }

    }
    /**
     * Every login and pay event starts from this builder, so all of them carry the channel update
     * time and version constants.
     */
    private ParamsBuilder baseParamsBuilder(){
        return SDKParamsBuilder.newInstance()
                .append("sdk_channel_update_time", XiaoxMiConstant.updateTime)
                .append("sdk_channel_version", XiaoxMiConstant.channelVersion);
    }
    /**
     * With a null payData, only the base fields plus the SDK name as pay type are sent. Otherwise
     * payReq and productInfo must be non-null, since they are dereferenced directly.
     */
    private ParamsBuilder getParamsBuilder(PayEventData.PayData payData){
        if( payData == null ){
            return baseParamsBuilder()
                    .append("sdk_pay_type", XiaomiSDK.sdkName);
        }
        PayEventData.PayReq payReq = payData.payReq;
        ProductInfo productInfo = payData.productInfo;
        OrderInfo orderInfo = payData.orderInfo;
        //获取interface_type
        String interface_type = "";
        if(payReq.extra != null && payReq.extra.containsKey("sdk_interface_type")){
            interface_type = payReq.extra.get("sdk_interface_type");
        }
        //获取 order_track_id
        String track_id = "";
        // Unlike the interface type above, the track id also requires a non-null stored value, so
        // it stays an empty string when the value is null.
        if(payReq.extra != null && payReq.extra.containsKey("sdk_order_track_id") && payReq.extra.get("sdk_order_track_id") != null){
            track_id = payReq.extra.get("sdk_order_track_id");
        }
        // A null orderInfo sends empty strings for the pay type and order id instead of failing.
        return baseParamsBuilder()
                .append("sdk_pay_type", orderInfo!= null?orderInfo.chargeType:"")
                .append("sdk_order_id",orderInfo!= null?orderInfo.platformOrderId:"")
                .append("sdk_product_id",productInfo.prodId)
                .append("sdk_product_count",String.valueOf(productInfo.prodCount))
                .append("sdk_product_price",productInfo.prodPrice)
                .append("sdk_game_order_id",productInfo.appInfo)

                .append("sdk_order_track_id",track_id)
                .append("sdk_interface_type",interface_type)
                .append("sdk_channel_update_time", XiaoxMiConstant.updateTime);

    }
}
