/*
 * Owns the bundled channel SDK instances and drives them. onAttachBaseContext and init forward the
 * application lifecycle, and onActCreate hands over each new Activity. During init every channel
 * registers itself in the name registries that ThirdSDKWrapper later dispatches to. The class also
 * holds the contexts used by getContext and getString, the login labels, and helpers that query
 * the registries for login types and names.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.OaidSDK;
import com.alritra.gamecenter.android.thirdSDK.SDKBase;
import com.alritra.gamecenter.android.thirdSDK.XiaomiSDK;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 创建本包打进来的渠道SDK并转发应用/界面生命周期；渠道SDK在 onApplicationCreate 里把自己注册到各个
 * 注册表(PaySDKs/LoginSDKs/...)，事件由 ThirdSDKWrapper 分发给它们。同时持有SDK的 Context 和打包配置。
 */
public class ThirdSDKManager {
    private static final ThirdSDKManager ins = new ThirdSDKManager();

    /**
     * 由 LoginManager 用本地数据(token)登录的内置登录方式，不对应渠道SDK。
     */
    private static final List<String> TY_LOGIN_TYPES = Arrays.asList("tyAccount", "tyGuest", "tyOneKey", "tyId", "tyOld");

    private List<SDKBase> sdks;
    /**
     * Set once by init and never cleared, so later init or onActCreate calls do not register the
     * channels again.
     */
    private boolean created = false;
    private Context appContext;
    /**
     * Last Activity passed to onActCreate, cleared by onDestory. getContext ignores it once it is
     * finishing.
     */
    private Activity curAct;
    private final HashMap<String, String> loginLabels = new HashMap<>();
    private final List<String> specialPayTypes = new ArrayList<>();

    public static ThirdSDKManager getIns() {
        return ins;
    }

    /**
     * 按资源名读取打包的配置/文案(string 资源)；没有时返回 ""，不返回 null。
     * 应用还没有 init 时用 SDKWrapper 当前的 Activity 读取。
     */
    public static String getString(String key) {
        // Before any context is stored, the SDKWrapper Activity is used instead, so early reads
        // can still resolve resources.
        return ResourceUtil.getString(ins.appContext != null ? ins.appContext : SDKWrapper.getInstance().getAct(), key);
    }

    /**
     * 本包的渠道SDK：小米(登录/支付/退出/透传)和 OAID(透传 getOaid)。
     */
    private List<SDKBase> getSDKs() {
        // Instances are built on first use and then reused, so every lifecycle call reaches the
        // same Xiaomi and OAID objects, in that order.
        if (sdks == null) {
            sdks = new ArrayList<>();
            sdks.add(new XiaomiSDK());
            sdks.add(new OaidSDK());
        }
        return sdks;
    }

    public void onAttachBaseContext(Context base, Application application) {
        // Only the first base context is kept here. init later replaces it with the Application.
        if (appContext == null) {
            appContext = base;
        }
        for (SDKBase sdk : getSDKs()) {
            sdk.onAttachBaseContext(base, application);
        }
    }

    /**
     * 只执行一次：各渠道SDK在 onApplicationCreate 中注册自己。
     */
    public void init(Application application) {
        if (created) {
            return;
        }
        created = true;
        appContext = application;
        for (SDKBase sdk : getSDKs()) {
            SDKLog.i("third sdk create: " + sdk.getClass().getSimpleName());
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * Always returns true after running the once-only init.
     */
    public boolean onPluginCreate(Application application) {
        init(application);
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKBase sdk : getSDKs()) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 把界面交给每个渠道SDK（小米不在 LifeSDKs 中，只能从这里拿到 Activity）。应用未走 init 时先补上。
     */
    public void onActCreate(Activity act) {
        if (act == null) {
            return;
        }
        // Runs the once-only init with the Activity's Application, so the channels are registered
        // even when the application-level init never ran.
        init(act.getApplication());
        curAct = act;
        for (SDKBase sdk : getSDKs()) {
            sdk.onActivityCreate(act);
        }
    }

    public void onDestory() {
        curAct = null;
    }

    /**
     * 有界面时返回当前 Activity（对话框和界面跳转需要），否则返回 Application。
     */
    public Context getContext() {
        // A finishing Activity is skipped, so callers are not given a window that is going away.
        if (curAct != null && !curAct.isFinishing()) {
            return curAct;
        }
        return appContext;
    }

    /**
     * 取原始设备ID和OAID，放进请求公参。
     */
    public void initDeviceUniqueId() {
        SDKWrapper.getInstance().getDeviceId(new SDKCallBack.SimpleDeviceInfoCallback() {
            @Override
            public void onOriginalDeviceID(String deviceId) {
                // An empty id is ignored, so any device id set earlier stays in place.
                if (!TextUtils.isEmpty(deviceId)) {
                    SDKWrapper.getInstance().setDeviceId(deviceId);
                }
            }

            @Override
            public void onOaid(String oaid) {
                // The OAID is stored as received, even when it is empty.
                SDKWrapper.getInstance().setOaid(oaid);
            }
        });
    }

    /**
     * 注册了渠道登录SDK的登录方式。
     */
    public List<String> getAllLoginTypes() {
        return LoginSDKs.get().getNames();
    }

    /**
     * 本包所有渠道SDK注册的名字（去重）。
     */
    public List<String> getSdkNames() {
        // Names are merged in the order login, pay, extend, exit, and the first occurrence is
        // kept. For example, "mi" registered for both login and extend appears once, at its login
        // position.
        List<String> names = new ArrayList<>();
        List<String> all = new ArrayList<>(LoginSDKs.get().getNames());
        all.addAll(PaySDKs.get().getNames());
        all.addAll(ExtendSDKs.get().getNames());
        all.addAll(DestroySDKs.get().getNames());
        for (String name : all) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * 能登录的方式：注册了渠道登录SDK，或是用本地数据登录的内置方式。
     */
    public boolean validateLoginType(String loginType) {
        // For example, "tyGuest" passes without a registered SDK, "mi" passes only if a login SDK
        // registered it, and null or "" fails.
        return !TextUtils.isEmpty(loginType)
                && (LoginSDKs.get().getSDK(loginType) != null || TY_LOGIN_TYPES.contains(loginType));
    }

    public void putLoginLabel(String name, String label) {
        loginLabels.put(name, label);
    }

    public String getSDKLabel(String name) {
        String label = loginLabels.get(name);
        // An unknown name gives "" rather than null.
        return label == null ? "" : label;
    }

    /**
     * 短信验证码类型对应的用途（埋点用）："2" 登录，"3" 绑定，其它原样返回。
     */
    public String getSMSCodeType(String codeType) {
        // null and any other code, such as "5", come back unchanged.
        if ("2".equals(codeType)) {
            return "login";
        } else if ("3".equals(codeType)) {
            return "bind";
        }
        return codeType;
    }

    /**
     * 由客户端给出支付结果的支付方式；本包的渠道没有这种支付方式。
     */
    public List<String> getSpecialPayType() {
        // Returns the same list instance on every call. Nothing in this class adds to it.
        return specialPayTypes;
    }
}
