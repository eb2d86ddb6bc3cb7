/*
 * Connects the event bus to the channel registries. init subscribes one handler per channel event,
 * and each handler looks up its channel by name when the event fires, so channels registered after
 * init are still found. Login and switch-account fall back to built-in LoginManager flows when no
 * channel matches. An order with no pay handler fails through the global pay callback, and an exit
 * with no handler hands control back to the game. Activity lifecycle events go to every lifecycle
 * or exit channel.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.v3.LoginManagerV3;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

/**
 * 订阅渠道相关的事件，按名字交给注册表中的渠道SDK：登录/切换账号 → LoginSDKs，下单 → PaySDKs，
 * 透传 → ExtendSDKs，退出 → DestroySDKs，界面生命周期 → LifeSDKs/DestroySDKs。
 */
public class ThirdSDKWrapper {
    private static final ThirdSDKWrapper ins = new ThirdSDKWrapper();

    /**
     * Guarded by the synchronized init, so concurrent first calls subscribe only once.
     */
    private boolean inited = false;

    public static ThirdSDKWrapper get() {
        return ins;
    }

    /**
     * 每次 SDKAPI.onActivityCreate 都会调用，只订阅一次。
     */
    public synchronized void init() {
        if (inited) {
            return;
        }
        inited = true;

        EventBus.subscribe(EventConsts.THIRD_LOGIN, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login data) {
                // A registered channel wins even for built-in names, so a login SDK registered as
                // "tyGuest" replaces the guest flow.
                SDKLogin sdk = LoginSDKs.get().getSDK(data.sdkName);
                if (sdk != null) {
                    sdk.login(data);
                } else if ("tyGuest".equals(data.sdkName)) {
                    // 游客登录没有渠道 SDK，由 LoginManager 自己完成
                    LoginManager.getInstance().guestLogin(data.context, data);
                } else if ("tyAccount".equals(data.sdkName)) {
                    // 通游账号：V3 账号登录（轻模式先用上次的 token，否则手机号登录界面）
                    LoginManagerV3.getInstance().tyAccount();
                } else if (ThirdSDKManager.getIns().validateLoginType(data.sdkName)) {
                    // tyId/tyOneKey/tyOld：alritraLogin 用本地存的账号 token 登录（没有时建游客）
                    LoginManager.getInstance().alritraLogin(data.context);
                } else {
                    // Reached for names that are neither registered nor built-in, such as "qq"
                    // when no such login SDK exists.
                    noLoginSDK(data);
                }
            }
        });
        EventBus.subscribe(EventConsts.THIRD_SWITCH_ACCOUNT, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login data) {
                SDKLogin sdk = LoginSDKs.get().getSDK(data.sdkName);
                if (sdk != null) {
                    sdk.switchLogin(data);
                } else if (ThirdSDKManager.getIns().validateLoginType(data.sdkName)) {
                    // 内置登录方式（ty*）没有渠道 SDK：用通游自己的切换账号界面
                    LoginManager.getInstance().switchAlritra();
                } else {
                    noLoginSDK(data);
                }
            }
        });
        EventBus.subscribe(EventConsts.THIRD_EXTEND_INTERFACE, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login data) {
                extend(data);
            }
        });
        EventBus.subscribe(EventConsts.THIRD_SDK_EXIT, new EventHandler<LoginEventData.Login>() {
            @Override
            public void call(LoginEventData.Login data) {
                // getSDK(null) returns null, so an exit without sdkName takes the fallback. With
                // neither a channel nor an exit callback, the event is dropped.
                SDKDestroy sdk = DestroySDKs.get().getSDK(data.sdkName);
                if (sdk != null) {
                    sdk.exit(data);
                } else if (data.exit != null) {
                    // 没有渠道退出：由游戏自己处理退出
                    data.exit.callback(SDKCallBack.Exit.EXIT_CODE_ALRITRA);
                }
            }
        });
        // One handler serves both order events, so old and new order requests are routed the same
        // way, by paytype.
        EventHandler<PayEventData.PayData> order = new EventHandler<PayEventData.PayData>() {
            @Override
            public void call(PayEventData.PayData data) {
                // A missing payType gives a null key, which getSDK maps to null and so to the
                // failure branch.
                String payType = data.payType == null ? null : data.payType.paytype;
                SDKPay sdk = PaySDKs.get().getSDK(payType);
                if (sdk != null) {
                    sdk.order(data);
                } else {
                    SDKLog.e("pay type [" + payType + "] not exist");
                    // The failure is reported only if a global pay callback is set. Otherwise only
                    // the log line remains.
                    SDKCallBack.Pay pay = SDKCallBacks.getIns().getPayCallBack();
                    if (pay != null) {
                        pay.callback(SDKCallBack.Pay.PAY_CODE_FAILED, "pay type [" + payType + "] not exist");
                    }
                }
            }
        };
        EventBus.subscribe(EventConsts.THIRD_SDK_ORDER, order);
        EventBus.subscribe(EventConsts.THIRD_SDK_ORDER_NEW, order);

        EventBus.subscribe(EventConsts.ACTIVITY_CREATE, new EventHandler<Activity>() {
            @Override
            public void call(Activity act) {
                // Hands the Activity to every bundled channel and runs the once-only channel init
                // if it has not run yet. A null Activity is ignored.
                ThirdSDKManager.getIns().onActCreate(act);
            }
        });
        EventBus.subscribe(EventConsts.ACTIVITY_RESUME, new EventHandler<Activity>() {
            @Override
            public void call(Activity act) {
                // Iterates a copy, so a channel that registers itself from onResume does not break
                // the loop.
                for (SDKLife sdk : LifeSDKs.get().getAll()) {
                    sdk.onResume(act);
                }
            }
        });
        EventBus.subscribe(EventConsts.ACTIVITY_PAUSE, new EventHandler<Activity>() {
            @Override
            public void call(Activity act) {
                for (SDKLife sdk : LifeSDKs.get().getAll()) {
                    sdk.onPause(act);
                }
            }
        });
        EventBus.subscribe(EventConsts.ACTIVITY_RESULT, new EventHandler<GameEventData.ActivityResult>() {
            @Override
            public void call(GameEventData.ActivityResult result) {
                for (SDKLife sdk : LifeSDKs.get().getAll()) {
                    sdk.onActivityResult(result);
                }
            }
        });
        EventBus.subscribe(EventConsts.ACTIVITY_DESTROY, new EventHandler<Activity>() {
            @Override
            public void call(Activity act) {
                // Destroy goes to every exit channel, and each instance gets it once even if it is
                // registered under several names.
                for (SDKDestroy sdk : DestroySDKs.get().getAll()) {
                    sdk.onActivityDestroy(act);
                }
            }
        });
    }

    private void noLoginSDK(LoginEventData.Login data) {
        SDKLog.e("no login sdk: " + data.sdkName);
        // Fails with error code 2 and the packaged text ty_sdk_login_fail_type_error, or "" if
        // that resource is missing.
        LoginManager.getInstance().loginFailed(2, ThirdSDKManager.getString("ty_sdk_login_fail_type_error"), data);
    }

    /**
     * 透传命令只交给一个渠道：指定了 sdkName 时交给它；JSON 命令({"action":...})交给每个扩展渠道，
     * 各渠道只处理自己认识的 action；其它文本命令交给名字出现在命令末尾的渠道（"getOaid" → "oaid"）。
     */
    private void extend(LoginEventData.Login data) {
        // A null command is treated as "". That is not JSON and is not ended by any non-empty
        // name, so it ends in the failure callback.
        String command = data.thirdExtendInfo == null ? "" : data.thirdExtendInfo;
        // An explicit sdkName skips command parsing entirely.
        SDKExtend named = ExtendSDKs.get().getSDK(data.sdkName);
        if (named != null) {
            named.command(data);
            return;
        }
        // For {"action":"x"}, every distinct extend channel gets the same data, in registration
        // order.
        if (isJsonObject(command)) {
            for (SDKExtend sdk : ExtendSDKs.get().getAll()) {
                sdk.command(data);
            }
            return;
        }
        for (String name : ExtendSDKs.get().getNames()) {
            // Matching ignores case and follows registration order, so "GetOAID" reaches "oaid",
            // and the first name that is a suffix wins.
            if (!TextUtils.isEmpty(name) && command.toLowerCase().endsWith(name.toLowerCase())) {
                ExtendSDKs.get().getSDK(name).command(data);
                return;
            }
        }
        SDKLog.e("no extend sdk for: " + command);
        // With no match, the caller's extend callback, if there is one, receives
        // EXTEND_CODE_FAILED.
        if (data.extend != null) {
            data.extend.callback(SDKCallBack.Extend.EXTEND_CODE_FAILED, "no sdk for " + command);
        }
    }

    private static boolean isJsonObject(String text) {
        try {
            // Parsing decides the route. "" and array text such as "[1]" fail and fall through to
            // name matching.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
