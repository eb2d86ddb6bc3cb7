/*
 * Account operations for the game bridge. Guest upgrade installs a binding login listener through
 * SDKAPI.bindAccountByMobile and puts the game's listener back once a final result arrives. The
 * profile, avatar, life photo and location calls build userId/authorCode params and go through
 * request, which POSTs with the signed Retrofit and reduces the reply to result.code plus the raw
 * JSON. Sharing and the float window hand off to the Android chooser and to SDKAPI.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alritra.gamesdk.data.ApiAdapter;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.util.Base64;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 游戏桥接层(SNSWrapper)使用的账号接口：游客升级/绑定手机、平台用户资料、头像和生活照、位置上报、悬浮窗。
 * 平台接口的结果是服务端的 JSON（{"result":{"code":0,...}}），code 为 0 算成功。
 */
public class AlriTra {

    public interface LoginListener {
        void onSuccess(int code, String info);

        void onFailure(int code, String info);

        void onBack();

        void onExtend(int code, String info);
    }

    public interface guestUpgradeListener {
        void onSuccess(int code, String info);

        void onFailure(int code, String info);

        void onBack();
    }

    public interface UserInfoCallback {
        void onSuccess(int code, String info);

        void onFailure(int code, String info);
    }

    public static Activity getAct() {
        return SDKWrapper.getInstance().getAct();
    }

    /**
     * 等着结果的升级/绑定回调（alritraAccount 装为登录监听）。
     */
    private static SDKCallBack.Login binding;

    /**
     * 游客升级为正式账号：打开绑定手机界面。升级结果给 upgrade，绑定后的登录数据给 login；
     * 绑定有了结果（或在绑定界面返回）后，登录结果（以及绑定期间的被顶号/注销）交回游戏原来的登录监听。
     */
    public static void alritraAccount(final guestUpgradeListener upgrade, final LoginListener login) {
        // The game's current listener is captured before binding starts, so it can be restored
        // afterwards and can still receive kick-out and logout events.
        final SDKCallBack.Login gameListener = SDKCallBacks.getIns().getGameLoginListener();
        binding = new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                // Kick-out and logout do not end the binding: the binding listener stays installed
                // and forwards them to the game. Every other code restores the game's listener
                // first, then reports.
                if (code != LOGIN_CODE_SINGLE && code != LOGIN_CODE_LOGOUT) {
                    SDKCallBacks.getIns().addLoginListener(gameListener);
                }
                switch (code) {
                    case LOGIN_CODE_SUCCESS:
                        upgrade.onSuccess(code, msg);
                        // login is null when this is reached from oneKeyBind, so only upgrade
                        // hears the success.
                        if (login != null) {
                            login.onSuccess(code, msg);
                        }
                        break;
                    case LOGIN_CODE_CANCEL:
                        upgrade.onBack();
                        break;
                    case LOGIN_CODE_SINGLE:
                    case LOGIN_CODE_LOGOUT:
                        // If the game never set a listener, gameListener is null and the event is
                        // dropped.
                        if (gameListener != null) {
                            gameListener.callback(code, msg);
                        }
                        break;
                    // Every other code, failures included, goes only to upgrade.onFailure; login
                    // is not told.
                    default:
                        upgrade.onFailure(code, msg);
                        break;
                }
            }
        };
        SDKAPI.getIns().bindAccountByMobile(binding);
    }

    /**
     * 绑定界面返回关闭：升级/绑定还在等结果时，告诉它取消（内部码 5）。
     */
    public static void bindBack() {
        // This acts only while the binding listener is still installed. After a success, cancel or
        // failure, the game's listener has replaced it, so a late back press reports nothing.
        if (binding != null && SDKCallBacks.getIns().getGameLoginListener() == binding) {
            SDKCallBacks.getIns().loginCallback(5, "");
        }
    }

    /**
     * 一键绑定手机，结果给 upgrade。
     */
    public static void oneKeyBind(guestUpgradeListener upgrade) {
        alritraAccount(upgrade, null);
    }

    public static void setPlatformUserInfo(String name, String truename, String address, String idCardNo, String phone,
                                           String sex, String sdk, final UserInfoCallback cb) {
        HashMap<String, String> params = userParams();
        params.put("name", name);
        params.put("truename", truename);
        params.put("address", address);
        params.put("idCardNo", idCardNo);
        params.put("phonenumber", phone);
        params.put("sex", sex);
        params.put("sdk", sdk);
        // The reply's result.code picks the callback: 0 goes to onSuccess, anything else to
        // onFailure. Both receive the whole JSON reply.
        request("open/v6/user/setUserInfo", params, userInfoResult(cb));
    }

    public static void getPlatformUserInfo(UserInfoCallback cb) {
        request("open/v6/user/getUserInfo", userParams(), userInfoResult(cb));
    }

    /**
     * @param mode 1：urlOrPath 是预置头像的地址；0：urlOrPath 是本地图片文件，上传其内容
     */
    public static void uploadHead(String urlOrPath, int mode, CUserInfo.IUploadHeadOb ob) {
        HashMap<String, String> params = userParams();
        // Any mode other than 1 is treated as a local file path.
        if (mode == 1) {
            params.put("purl", urlOrPath);
            request("open/v6/user/setHead", params, uploadResult(ob));
        } else {
            uploadFile("open/v6/user/uploadHead", urlOrPath, params, ob);
        }
    }

    public static void uploadLifePic(String path, CUserInfo.IUploadHeadOb ob) {
        uploadFile("open/v6/user/uploadLifePic", path, userParams(), ob);
    }

    /**
     * 用系统分享邀请好友。
     */
    public static void inviteFriend() {
        Activity act = getAct();
        // Without an activity there is no callback; the call only logs and returns.
        if (act == null) {
            SDKLog.e("inviteFriend: no activity");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is only the app's label from its application info.
        send.putExtra(Intent.EXTRA_TEXT, act.getApplicationInfo().loadLabel(act.getPackageManager()).toString());
        act.startActivity(Intent.createChooser(send, null));
    }

    /**
     * 上报最近一次的定位（需要定位权限）；没有定位时 cb(1, {"result":{"code":1,...}})。
     */
    public static void reportLBS(final AlritraCallback cb) {
        // lastLocation returns null when there is no context or location service, when no enabled
        // provider has a fix, or when every provider is refused by permission.
        Location location = lastLocation(SDKWrapper.getInstance().getContext());
        if (location == null) {
            // The failure body copies the server's shape, so callers can parse it the same way as
            // a real reply.
            cb.onComplete(1, "{\"result\":{\"code\":1,\"info\":\"no location\"}}");
            return;
        }
        HashMap<String, String> params = userParams();
        params.put("lat", String.valueOf(location.getLatitude()));
        params.put("lng", String.valueOf(location.getLongitude()));
        request("open/v6/user/reportLBS", params, new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String json) {
                cb.onComplete(code, json);
            }
        });
    }

    public static void OpenFloatCrossWnd() {
        SDKAPI.getIns().showFloatWin();
    }

    public static void HideFloatCrossWnd() {
        SDKAPI.getIns().hideFloatWin();
    }

    private static HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        // The uid and auth code are read when each call is made, so requests follow the currently
        // logged-in account.
        params.put("userId", SDKWrapper.getInstance().getUid());
        params.put("authorCode", SDKWrapper.getInstance().getAuthCode());
        return params;
    }

    private static void uploadFile(String path, String file, HashMap<String, String> params, CUserInfo.IUploadHeadOb ob) {
        // The whole file is read into memory and sent as base64 in the "pic" form field. A missing
        // or unreadable file fails with code 1 before any network call, and try-with-resources
        // closes the stream either way.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            params.put("pic", Base64.encode(out.toByteArray()));
        } catch (IOException e) {
            SDKLog.e("read " + file + " failed", e);
            ob.onUploadFail(1, e.toString());
            return;
        }
        request(path, params, uploadResult(ob));
    }

    private static SDKCallBack.Base1 userInfoResult(final UserInfoCallback cb) {
        return new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String json) {
                // Code 0 from request means result.code was 0. Any transport error or missing code
                // arrives here as 1.
                if (code == 0) {
                    cb.onSuccess(code, json);
                } else {
                    cb.onFailure(code, json);
                }
            }
        };
    }

    private static SDKCallBack.Base1 uploadResult(final CUserInfo.IUploadHeadOb ob) {
        return new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String json) {
                if (code == 0) {
                    ob.onUploadSucc(json);
                } else {
                    ob.onUploadFail(code, json);
                }
            }
        };
    }

    private static Location lastLocation(Context context) {
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and the newest fix by getTime wins. For example, gps
        // at time 1000 and network at 2000 gives the network fix.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                SDKLog.e("no location permission: " + provider);
            }
        }
        return best;
    }

    /**
     * POST 到服务器（公共参数和签名由 SDKWrapper 的 Retrofit 加上），回调 result.code 和整个回包。
     */
    private static void request(String path, HashMap<String, String> params, final SDKCallBack.Base1 cb) {
        // Each call builds a fresh Api from the signed Retrofit instead of using ApiHelper's
        // cached instances.
        ApiHelper.Api api = SDKWrapper.getInstance().getRetrofit(true).create(ApiHelper.Api.class);
        ApiAdapter.Builder.anApiAdapter()
                .withUrl(SDKWrapper.getInstance().getServer() + path)
                .withMap(params)
                .withApi(api)
                .withRetryTimes(0)
                .build()
                .post()
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.toString(), e);
                        // The network error goes to SDKWrapper's handler first; the caller then
                        // gets code 1 with the exception text.
                        SDKWrapper.getInstance().handledNetworkError(e);
                        cb.callback(1, e.toString());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject result = json.optJSONObject("result");
                        // A missing result or code counts as 1. For example, {"result":{"code":0}}
                        // gives 0, and {} gives 1.
                        cb.callback(result == null ? 1 : result.optInt("code", 1), json.toString());
                    }
                });
    }
}
