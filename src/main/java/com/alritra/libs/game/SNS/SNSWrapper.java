/*
 * Bridges the game side to account, login, sharing, permission and device services. Each public
 * method forwards a request to SDKAPI, AlriTra, LightModeHelper, CWeiXin or Android, and
 * asynchronous results are packed into a JSON command with MapTool or JSONObject and passed to
 * NativeOut.onCallNativeFunction. One lazily created instance from getInstance serves as the login
 * listener, and the login paths report success through onSuccess and failure through onFailure.
 * The context field, set by setContext, is shared state that the UI-thread helpers, permission
 * checks, settings intents and location code need first; several of them cast it to GameActivity
 * or Activity. The static snsInfo is filled by getThirdSnsInfo after a bind attempt and read later
 * by loginBySnsInfo, so those two calls have to run in that order.
 */
package com.alritra.libs.game.SNS;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calrivik.log.builder.ParamsBuilder;
import com.example.chinesechess.mi.R;
import com.alritra.framework.util.BitmapScale;
import com.alritra.framework.util.BufDir;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.api.AlritraCallback;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.PermissionsHelper;
import com.alritra.libs.log.Log;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;
import com.alritra.nativeIO.MapTool;
import com.alritra.nativeIO.NativeOut;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.wxapi.CWeiXin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both AlriTra.LoginListener (onSuccess, onFailure, onExtend, onBack) and
 * SDKCallBack.Login (callback), so the same object can be handed to AlriTra, SDKAPI and
 * third-party login calls alike.
 */
public class SNSWrapper implements AlriTra.LoginListener, SDKCallBack.Login {
    static final String TAG = SNSWrapper.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards. The private constructor keeps
     * other code from building a second wrapper with its own upgradeOb.
     */
    private static SNSWrapper instance = null;

    public static int UID = 0;

    /**
     * Shared listener for guest upgrade and one-key bind. It is built once in the constructor and
     * passed to AlriTra by both upgradeAccount and bindMobile, so replies from both flows reach
     * the game under the upgrade_account_* commands.
     */
    private AlriTra.guestUpgradeListener upgradeOb = null;
    /**
     * Must be set through setContext before any method that casts it to GameActivity or Activity
     * or uses it as a Context. Until then those methods throw NullPointerException.
     */
    private Context context = null;

    boolean isFirstLogin = true;

    private SNSWrapper() {

        upgradeOb = new AlriTra.guestUpgradeListener() {

            @Override
            public void onSuccess(int code, String info) {
                Log.d(TAG, "onSuccess--------------");
                // Success and back send a bare command with no other fields, while failure below
                // also forwards the info text.
                MapTool mapTool = new MapTool();

                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.upgrade_account_success_ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The send sits after the try block, so it still runs if setCmd threw and the
                // exception was only printed.
                NativeOut.onCallNativeFunction(mapTool.getJsonstr());
            }

            @Override
            public void onFailure(int code, String info) {
                Log.d(TAG, "onFailure--------------");
                // returnFailedInfor forwards the info text under the given failure command. The
                // code argument only shows in nothing here, because it is not passed on.
                NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.upgrade_account_failed_ret);
            }

            @Override
            public void onBack() {
                MapTool mapTool = new MapTool();

                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.upgrade_account_back_ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NativeOut.onCallNativeFunction(mapTool.getJsonstr());
            }
        };
    }

    /**
     * Every call after the first returns the same object, so the context and listeners set on it
     * persist for the life of the process.
     */
    public static SNSWrapper getInstance() {
        Log.i("snswrapper", "snswrapper, getInstance()");
        if (instance == null) {
            instance = new SNSWrapper();
        }
        return instance;
    }

    /**
     * Logs in through the named third-party SDK when it exists and reports login support.
     * Otherwise the game side gets login_failed_ret.
     */
    public void Login(String sdkName) {
        Log.d(TAG, "Login");
        // A null lookup for an unknown name and an SDK that does not report login support both
        // fall to the failure branch.
        ThirdSDK sdk = ThirdSDKConfig.getThirdSDKByName(sdkName);
        if (sdk != null && sdk.isLogin()) {
            // Passing this makes callback below the receiver of the SDK's result codes, which it
            // routes to onSuccess, onFailure or onExtend.
            sdk.login(this);
        } else {
            Log.e(TAG, "Not support login.... sdk name:" + sdkName);
            // The game gets the same login_failed_ret command that a real login failure produces,
            // with the explanatory text as its info.
            onFailure(SDKCallBack.Login.LOGIN_CODE_FAILED, "Not support login.... sdk name:" + sdkName);
        }
    }

    public void Login(boolean singleEnable) {
        Log.d(TAG, "Login with singleEnable come in singleEnable = " + singleEnable);
        // singleEnable is passed through unchanged, and the login result comes back to callback on
        // this object.
        SDKAPI.getIns().login(singleEnable, this);
        Log.d(TAG, "Login with singleEnable come over");
    }

    public void upgradeAccount(String sdk) {
        Log.d(TAG, "upgradeAccount");
        // The sdk argument is ignored. The guest upgrade always goes through AlriTra, and its login
        // result comes back to this object.
        AlriTra.alritraAccount(upgradeOb, this);
    }

    public void logoutAccount(String sdk) {
        Log.d(TAG, "logoutAccount");
        // Comparing with the literal first keeps a null sdk from throwing. A null or unknown name
        // falls to the plain logout at the end.
        if ("YSDK".equals(sdk)) {
            // For this sdk name, logout is a thirdExtend request with action cleanToken. Its
            // callback body is empty, so the game gets no reply for it.
            JSONObject msg = new JSONObject();
            try {
                msg.put("action", "cleanToken");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKAPI.getIns().thirdExtend(msg.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int arg0, String arg1) {

                }
            });
        } else if ("huawei".equals(sdk)) {
            // For this name the logout(false) overload is used instead of the no-argument logout.
            SDKAPI.getIns().logout(false);
        } else {
            SDKAPI.getIns().logout();
        }
    }

    public void bindMobile(String sdk) {
        // Reuses upgradeOb, so bind results reach the game under the upgrade_account_success_ret,
        // upgrade_account_failed_ret or upgrade_account_back_ret commands. The sdk argument is not
        // read.
        AlriTra.oneKeyBind(upgradeOb);
    }

    public void setContext(Context context) {
        // Replaces any earlier context, so the last caller wins for every later method that reads
        // the field.
        this.context = context;
    }

    public void rebootApp() {
        // getLaunchIntentForPackage returns the app's own launch intent. FLAG_ACTIVITY_CLEAR_TOP
        // clears any activities above an existing instance of it in the task.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The start request comes first, because no code of this process runs after killProcess.
        // The relaunch therefore happens once the system handles the queued start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void checkDevice() {
        // The device check's code and result are forwarded unchanged under
        // check_tyguest_device_ret. An exception while building the reply is printed and nothing
        // is sent.
        SDKAPI.getIns().checkDevice(new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                Log.i("log", "checkDevice callback:[" + result + "]");
                MapTool mapTool = new MapTool();
                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.check_tyguest_device_ret);
                    mapTool.set("code", code);
                    mapTool.set("result", result);
                    NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * strExtend is echoed back in the reply's action field, so the game can match the reply to its
     * request. The sdk argument is not read.
     */
    public void thirdExtend(final String strExtend, String sdk) {
        Log.i(TAG, "thirdExtend cmd - " + strExtend);
        SDKAPI.getIns().thirdExtend(strExtend, new SDKCallBack.Extend() {
            @Override
            public void callback(int code, String result) {
                MapTool mapTool = new MapTool();
                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.third_extend_ret);
                    mapTool.set("action", strExtend);
                    mapTool.set("code", code);
                    mapTool.set("result", result);
                    Log.d(TAG, "return value = " + mapTool.getJsonstr());
                    NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***设置用户个人信息 */
    public void setUserInfo(String name, String truename, String address, String idCardNo, String phonenumber, String Sex, String sdk) {
        // The user's personal fields stay out of the log.
        Log.d(TAG, "setUserInfo " + "sdk:" + sdk);
        // All seven arguments, including sdk, go to AlriTra. The reply is handled by the callback
        // object passed as the last argument.
        AlriTra.setPlatformUserInfo(name, truename, address, idCardNo, phonenumber
                , Sex, sdk,
                new AlriTra.UserInfoCallback() {
                    @Override
                    public void onFailure(int code, String info) {
                        Log.e(TAG, "setUserInfo fail, fail code is " + code + " and fail info is " + info);
                        // A failure forwards the platform's info text under
                        // set_user_info_failed_ret, and the code goes only to the log.
                        NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.set_user_info_failed_ret);
                    }

                    @Override
                    public void onSuccess(int code, String info) {
                        Log.e(TAG, "setUserInfo SUCC, code is " + code);
                        // On success the platform reply is parsed like any other account info, but
                        // the sdk name is passed through instead of the default "alritra".
                        setAccountInfoWithSDK(info, NativeOut.nativeOutProtocol.set_user_info_success_ret, sdk);
                    }
                }
        );
    }

    /***获取用户个人信息 */
    public void getUserInfo() {
        Log.d(TAG, "getUserInfo");
        // Failure sends get_platform_user_failed_ret with the info text. Success is parsed by
        // setAccountInfo and tagged with sdk alritra.
        AlriTra.getPlatformUserInfo(new AlriTra.UserInfoCallback() {
            @Override
            public void onFailure(int code, String info) {
                Log.e(TAG, "getUserInfo fail, fail code is " + code + " and fail info is " + info);
                NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.get_platform_user_failed_ret);
            }

            @Override
            public void onSuccess(int code, String info) {
                Log.e(TAG, "setUserInfo SUCC, code is " + code);
                setAccountInfo(info, NativeOut.nativeOutProtocol.get_platform_user_success_ret);
            }
        });
    }

    /***预置头像 **/
    public void setPreHeadUrl(String strUrl) {
        Log.d(TAG, "setPreHeadUrl");
        // A URL that fails Validator.isValidString ends the call silently, so the game gets
        // neither a success nor a failure reply.
        if (!Validator.isValidString(strUrl)) {
            return;
        }
        // Mode 1 here versus 0 in setDefineHeadByFile is, apart from the reply commands, the only
        // difference between the two uploads.
        AlriTra.uploadHead(strUrl, 1,
                new CUserInfo.IUploadHeadOb() {
                    @Override
                    public void onUploadFail(int code, String info) {
                        Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
                        NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.set_pre_head_failed_ret);
                    }

                    @Override
                    public void onUploadSucc(String info) {
                        // A success callback whose info fails validation sends nothing, so the
                        // game sees no reply at all for that upload.
                        if (Validator.isValidString(info)) {
                            Log.e(TAG, "Post Head File SUCC");
                            setAccountInfo(info, NativeOut.nativeOutProtocol.set_pre_head_success_ret);
                        }
                    }
                }
        );
    }

    /***设置用户自定头像 */
    public void setUserAvatar() {
        Log.d(TAG, "setUserAvatar");
        // Only starts the framework's head-selection flow. No reply is sent to the game from this
        // method.
        FrameworkHelper.userDefineHead();
    }

    public void setDefineHead(Bitmap bitmap) {
        Log.d(TAG, "setDefineHead");
        if (bitmap != null) {
            // Each call reuses the same path inside the product's buffer directory, so successive
            // heads share one file name.
            final String savePath = BufDir.GetBufDir(SystemInfo.getInstance().product) + File.separator + "user_new_head.jpg";
            Log.d(TAG, "Save bitmap data to file: " + savePath);
            BitmapScale.savePic(bitmap, savePath);
            // The outcome of savePic is judged by whether the file exists. The upload starts only
            // when the file is on disk; otherwise the call only logs and the game gets no reply.
            if (new File(savePath).exists()) {
                setDefineHeadByFile(savePath);
            } else {
                Log.e(TAG, "Save bitmap data to file err, path: " + savePath);
            }
        } else {
            // A null bitmap likewise only logs, with no reply to the game.
            Log.e(TAG, "上传的图片为空");
        }
    }

    public void setDefineHeadByFile(String filePath) {
        Log.d(TAG, "setDefineHead");
        // Mode 0 is used for a user-supplied file, while setPreHeadUrl passes 1. Replies use the
        // set_user_avatar_* commands.
        AlriTra.uploadHead(filePath, 0,
                new CUserInfo.IUploadHeadOb() {
                    @Override
                    public void onUploadFail(int code, String info) {
                        Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
                        NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.set_user_avatar_failed_ret);
                    }

                    @Override
                    public void onUploadSucc(String info) {
                        if (Validator.isValidString(info)) {
                            Log.e(TAG, "Post Head File SUCC");
                            setAccountInfo(info, NativeOut.nativeOutProtocol.set_user_avatar_success_ret);
                        }
                    }
                }
        );
    }

    /**
     * Account info from AlriTra head and user-info calls is always tagged with sdk "alritra".
     */
    void setAccountInfo(String info, NativeOut.nativeOutProtocol protocol) {
        setAccountInfoWithSDK(info, protocol, "alritra");
    }

    /**
     * Reads the result object of the reply. A non-zero code there ends the method silently, so the
     * game gets no reply for that case.
     */
    void setAccountInfoWithSDK(String info, NativeOut.nativeOutProtocol protocol, String sdk) {
        Log.d(TAG, "setAccountInfo");
        JSONObject ob;
        try {
            // This throws JSONException when info is not JSON, has no result object, or result has
            // no numeric code. The catch at the end prints it and sends nothing.
            ob = new JSONObject(info).getJSONObject("result");
            int codeCmd = ob.getInt("code");
            if (0 != codeCmd) {
                return;
            }

            // optString and optInt give an empty string and 0 for missing fields. For example,
            // {"result":{"code":0}} still sends the command, with empty purl, name and phonenumber
            // and sex 0.
            String purl = ob.optString("purl");
            String name = ob.optString("name");
            int sex = ob.optInt("sex");
            String phone = ob.optString("phonenumber");

            MapTool mapTool = new MapTool();

            mapTool.setCmd(protocol);
            mapTool.set("purl", purl);
            mapTool.set("name", name);
            mapTool.set("sex", sex);
            mapTool.set("phonenumber", phone);
            // The sdk tag lets the game tell replies apart: setAccountInfo passes "alritra", while
            // setUserInfo passes its own sdk argument.
            mapTool.set("sdk", sdk);

            NativeOut.onCallNativeFunction(mapTool.getJsonstr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***发布头像到生活相册 */
    public void postLifePic() {
        Log.d(TAG, "postLifePic");
        // Only delegates to FrameworkHelper. No reply is sent from here.
        FrameworkHelper.postLifePic();
    }

    /***发布头像到生活相册 */
    public void userPostLifePic(String picPath) {
        Log.d(TAG, "userPostLifePic");
        // The success reply carries only the command. The upload's info text is logged but not
        // forwarded.
        AlriTra.uploadLifePic(picPath, new CUserInfo.IUploadHeadOb() {
            @Override
            public void onUploadFail(int code, String info) {
                Log.d(TAG, "ErrCode is " + code + " and error info is " + info);
                NativeOut.returnFailedInfor(info, NativeOut.nativeOutProtocol.post_life_pic_failed_ret);
            }

            @Override
            public void onUploadSucc(String info) {
                Log.d(TAG, "Upload SUCC, and succ info is " + info);
                MapTool mapTool = new MapTool();

                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.post_life_pic_success_ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NativeOut.onCallNativeFunction(mapTool.getJsonstr());
            }
        });
    }

    public void addFriend(String uid) {
        Log.d(TAG, "addFriend");
    }

    public void deleteFriend(String uid) {
        Log.d(TAG, "addFriend");
    }

    public void sendFriendReqVerify(String vInfo, int vAllow) {
        Log.d(TAG, "getFriendReqVerify");
    }

    public void getFriendList() {
        Log.d(TAG, "getFriendList");
    }

    public void getReqAddFriendList() {
        Log.d(TAG, "getReqAddFriendList");
    }

    public void getNearByList() {
        Log.d(TAG, "getNearByList");
    }

    public void getFriendContact() {
        Log.d(TAG, "getFriendContact");
    }

    public void inviteFriendContact() {
        Log.d(TAG, "inviteFriendContact");
    }

    public void getRank(String rankId, String start, String end) {
        Log.d(TAG, "getRank");
    }

    /***邀请好友 */
    public void inviteFriend() {
        Log.d(TAG, "inviteFriend");
        // Nothing is reported back to the game for the invite.
        AlriTra.inviteFriend();
    }

    /***上报玩家位置 */
    public void reportLBS() {
        Log.d(TAG, "reportLBS");
        AlriTra.reportLBS(new AlritraCallback() {

            @Override
            public void onComplete(int code, String msg) {
                try {
                    // Http.parseJson parses msg, and the reply's result object decides success.
                    JSONObject ob = Http.parseJson(msg);
                    JSONObject res = ob.getJSONObject("result");
                    // The code defaults to -1 when result has no code field. For example,
                    // {"result":{}} keeps -1 and is reported under report_lbs_failed_ret with the
                    // raw msg.
                    int codeCmd = -1;

                    if (res.has("code")) {
                        codeCmd = res.getInt("code");
                    }

                    if (0 == codeCmd) {
                        Log.d(TAG, "reportLBS success and result is " + msg);

                        MapTool mapTool = new MapTool();

                        mapTool.setCmd(NativeOut.nativeOutProtocol.report_lbs_success_ret);
                        NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                    } else {
                        Log.d(TAG, "reportLBS failed and error is " + msg);
                        NativeOut.returnFailedInfor(msg, NativeOut.nativeOutProtocol.report_lbs_failed_ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //打开浮动窗口
    public void openFloatCrossWnd() {
        Log.d(TAG, "openFloatWnd");
        // Also called by the login listeners on success (code 0) and on code 2, before the game is
        // told about the login.
        AlriTra.OpenFloatCrossWnd();
    }

    //隐藏浮动窗口
    public void hideFloatCrossWnd() {
        Log.d(TAG, "hideFloatCrossWnd");
        AlriTra.HideFloatCrossWnd();
    }

    public void registerHomeKeyReceiver() {
        Log.d(TAG, "registerHomeKeyReceiver");
    }

    public void unregisterHomeKeyReceiver() {
        Log.d(TAG, "unregisterHomeKeyReceiver");
    }

    // 分享网页到微信
    public static void weixinShare(String url, String title, String info, int share_type) {

        // Static, so it works without the singleton. The activity comes from AlriTra.getAct()
        // rather than the context field.
        CWeiXin cwx = new CWeiXin(AlriTra.getAct());

        // The app's icon drawable id is passed as the image argument, alongside the URL, title,
        // text and share_type.
        cwx.SendApp(url, title, R.drawable.icon, info, share_type);
    }

    // 分享网页到微信 , 图标文件
    public static void weixinShareWithIconFile(String url, String title, String info, String iconFilePathToUri,
                                               int share_type) {

        CWeiXin cwx = new CWeiXin(AlriTra.getAct());

        // Same as weixinShare, except the image is given as a file path string instead of a
        // drawable id.
        cwx.SendApp(url, title, iconFilePathToUri, info, share_type);
    }

    // 小程序分享
    public static void shareMiniPrograme(String url, int share_type, String title, String info, String imgPath, String imgUrl, String id ) {

        CWeiXin cwx = new CWeiXin(AlriTra.getAct());

        // Every argument is passed to SendMiniApp unchanged and in the same order, apart from the
        // method's own parameter order.
        cwx.SendMiniApp(url, share_type, title, info, imgPath, imgUrl, id);
    }

    public static void launchMiniPrograme(String url, String path, int share_type) {

        CWeiXin cwx = new CWeiXin(AlriTra.getAct());

        // url, path and share_type go to LaunchMiniProgram, and no reply is sent to the game.
        cwx.LaunchMiniProgram(url, path, share_type);
    }

    // 分享图片到微信
    public static void weixinShareWithPic(String picContent, String fileName, String fileExt, int share_type) {

        CWeiXin cwx = new CWeiXin(AlriTra.getAct());

        // picContent, fileName and fileExt go to SendPicToWeChat together with the icon drawable
        // id.
        cwx.SendPicToWeChat(picContent, fileName, R.drawable.icon, fileExt, share_type);
    }

    /*
     * 二次登录
     */
    public void loginBySnsInfo() {
        // Uses the static snsInfo stored by getThirdSnsInfo's bind callback. Call getThirdSnsInfo
        // first; until that callback has run, the field is still null and null is what gets
        // passed.
        SDKAPI.getIns().loginBySnsInfo(snsInfo, loginBySnsInfoListener);
    }

    /**
     * Differs from callback in two ways. Success and code 2 also open the floating window, and
     * codes 2 and 3 send their commands directly instead of going through onExtend. As a result,
     * code 2 is sent at once, not with the delayed send onExtend uses.
     */
    private SDKCallBack.Login loginBySnsInfoListener = new SDKCallBack.Login() {
        @Override
        public void callback(int code, String msg) {
            Log.d(TAG, "----------code" + code + " , " + "msg" + msg);
            switch (code) {
                case -2:
                case -1:
                case 1:
                    onFailure(code, msg);
                    break;
                case 0:
                    openFloatCrossWnd();
                    onSuccess(code, msg);
                    break;
                case 2:
                    openFloatCrossWnd();
                    JSONObject res3 = new JSONObject();
                    try {
                        res3.put("cmd", NativeOut.nativeOutProtocol.longin_offline_game_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res3.toString());
                    break;
                case 3:
                    JSONObject res4 = new JSONObject();
                    try {
                        res4.put("cmd", NativeOut.nativeOutProtocol.login_out_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res4.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * 获取第三方用户信息的接口
     */
    private static SnsInfo snsInfo;

    public void getThirdSnsInfo(final String sdkName, final String userId, final String userPwd) {
        Log.d(TAG, "getThirdSnsInfo come in sdkName = " + sdkName);
        SDKAPI.getIns().getSnsInfo(sdkName, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, String result) {
                Log.d(TAG, "getThirdSnsInfo v2GetSnsInfo callback code : " + code + " , msg:" + result + " ,snsInfo :" + snsInfo);
                // A non-zero code from getSnsInfo never reaches the bind step. Code 8 gets the
                // Hall37_Third_Survey_Not_Verified command, and every other non-zero code gets
                // getThirdSnsInfo_failed_ret; both carry the raw result text, the sdk name and the
                // code.
                if (code != 0) {
                    if (code == 8) {
                        //第三方问卷登录失败 返回原三方错误信息msg
                        try {
                            MapTool mapTool = new MapTool();
                            mapTool.set("msgStr", result);
                            mapTool.set("thirdSdk", sdkName);
                            mapTool.set("code", code);
                            mapTool.setCmd(NativeOut.nativeOutProtocol.Hall37_Third_Survey_Not_Verified);
                            NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            MapTool mapTool = new MapTool();
                            mapTool.set("msgStr", result);
                            mapTool.set("thirdSdk", sdkName);
                            mapTool.set("code", code);
                            mapTool.setCmd(NativeOut.nativeOutProtocol.getThirdSnsInfo_failed_ret);
                            NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Inside this callback, snsInfo is the parameter, which shadows the static
                    // field. The password is added to its extras before binding, so bindBySnsId
                    // receives it with the rest of the info.
                    snsInfo.extras.putString("userPwd", userPwd);
                    SDKAPI.getIns().bindBySnsId(snsInfo, userId, new SDKCallBack.Base1() {
                        @Override
                        public void callback(int code, String result) {
                            Log.d(TAG, "getThirdSnsInfo bind by snsId code : " + code + " , msg :" + result);
                            try {
                                MapTool mapTool = new MapTool();
                                // Bind code 0 gives getThirdSnsInfo_success_ret, 8 the survey
                                // command, and any other code getThirdSnsInfo_failed_ret. All
                                // three carry msgStr, thirdSdk and code.
                                if (code == 0) {
                                    mapTool.setCmd(NativeOut.nativeOutProtocol.getThirdSnsInfo_success_ret);
                                } else {
                                    //问卷登录失败 返回原三方错误信息msg
                                    if (code == 8) {
                                        mapTool.setCmd(NativeOut.nativeOutProtocol.Hall37_Third_Survey_Not_Verified);
                                    } else {
                                        mapTool.setCmd(NativeOut.nativeOutProtocol.getThirdSnsInfo_failed_ret);
                                    }
                                }
                                // The field is written explicitly through the class name, and only
                                // if setCmd did not throw. It is stored whatever the bind code
                                // was, so a later loginBySnsInfo uses the last fetched info even
                                // after a failed bind.
                                SNSWrapper.snsInfo = snsInfo;
                                mapTool.set("msgStr", result);
                                mapTool.set("thirdSdk", sdkName);
                                mapTool.set("code", code);
                                NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public void updateServer(final String url) {
        Log.d(TAG, "callback come in arg0 = " + url);
        // The URL is handed to SDKAPI as is, with no reply to the game.
        SDKAPI.getIns().updateServer(url);

    }

    public void callTelephone(String phoneNum) {

        // context has to be a GameActivity, or this cast throws ClassCastException.
        // saveWritablePath, onSuccess and gatrack rely on the same cast.
        final GameActivity activity = (GameActivity) context;

        // runOnUiThread runs the task at once when already on the UI thread, and otherwise queues
        // it. The phone call is therefore made on the activity's UI thread either way.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.CallTelephone(phoneNum);
            }
        });
    }

    public void saveWritablePath(String path) {

        // Same cast and UI-thread handoff as callTelephone. The path is passed to the activity
        // unchanged.
        final GameActivity activity = (GameActivity) context;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.saveWritablePath(path);
            }
        });
    }

    @Override
    public void onBack() {
        // Sends login_back_ret with no other fields.
        MapTool mapTool = new MapTool();

        try {
            mapTool.setCmd(NativeOut.nativeOutProtocol.login_back_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeOut.onCallNativeFunction(mapTool.getJsonstr());
    }

    @Override
    public void onFailure(int code, String result) {
        Log.d(TAG, "login onFailure code = " + code + " and result = " + result);
        // Only the result text is forwarded to the game; the code goes to the log alone.
        NativeOut.returnFailedInfor(result, NativeOut.nativeOutProtocol.login_failed_ret);
    }

    @Override
    public void onSuccess(int code, String info) {
        try {
            // A reply without a result object throws here. The catch at the end prints it, and the
            // game gets no login reply.
            JSONObject obj = Http.parseJson(info);
            JSONObject res = obj.getJSONObject("result");

            Log.d(TAG, "login oonSuccess__");
            String model = Build.MODEL;

            // Each field is read only when present. A present value of the wrong type, such as
            // "userId":"abc", still throws and ends in the catch with no reply.
            int uid = res.has("userId") ? res.getInt("userId") : 0;
            String token = res.has("token") ? res.getString("token") : "";
            String authorCode = res.has("authorCode") ? res.getString("authorCode") : "";
            String authInfo = res.has("authInfo") ? res.getString("authInfo") : "";
            String jwtToken = res.has("jwttoken") ? res.getString("jwttoken") : "";
            String server = "";
            int port = 0;

            // Server and port stay empty and 0 unless a tcpsrv object is present. ip and port are
            // read separately, so {"tcpsrv":{"ip":"x"}} gives server x and port 0.
            if (res.has("tcpsrv")) {
                JSONObject tcpsrv = res.getJSONObject("tcpsrv");

                if (tcpsrv.has("ip")) {
                    server = tcpsrv.getString("ip");
                }

                if (tcpsrv.has("port")) {
                    port = tcpsrv.getInt("port");
                }
            }

            String UserName = res.has("userName") ? res.getString("userName") : "";
            String UserEmail = res.has("userEmail") ? res.getString("userEmail") : "";
            String UserPwd = res.has("userPwd") ? res.getString("userPwd") : "";
            String snsId = res.has("snsId") ? res.getString("snsId") : "";
            String mobile = res.has("mobile") ? res.getString("mobile") : "";
            int isCreate = res.has("isCreate") ? res.getInt("isCreate") : 0;
            int usertype = res.has("userType") ? res.getInt("userType") : 0;
            int changePwdCount = res.has("changePwdCount") ? res.getInt("changePwdCount") : 0;
            // These are the defaults when the reply has no value: 35 for connectTimeOut and 6 for
            // heartBeat. Every other missing number defaults to 0.
            int connectTimeOut = res.has("connectTimeOut") ? res.getInt("connectTimeOut") : 35;
            int heartBeat = res.has("heartBeat") ? res.getInt("heartBeat") : 6;
            String loguploadurl = "";
            String logreporturl = "";
            // Both log URLs stay empty unless a logclient object is present, and each is read
            // separately.
            if (res.has("logclient")) {
                JSONObject logclient = res.getJSONObject("logclient");

                if (logclient.has("loguploadurl")) {
                    loguploadurl = logclient.getString("loguploadurl");
                }

                if (logclient.has("logreporturl")) {
                    logreporturl = logclient.getString("logreporturl");
                }
            }
            Log.d(TAG, "uid - " + uid + " and userEmail is " + UserEmail + " and model is " + model);

            MapTool mapTool = new MapTool();

            mapTool.setCmd(NativeOut.nativeOutProtocol.login_success_ret);
            mapTool.set("userId", uid);
            mapTool.set("userName", UserName);
            mapTool.set("mobile", mobile);
            mapTool.set("userEmail", UserEmail);
            mapTool.set("userType", usertype);
            mapTool.set("isCreate", isCreate);
            mapTool.set("changePwdCount", changePwdCount);
            mapTool.set("token", token);
            mapTool.set("authorCode", authorCode);
            mapTool.set("userPwd", UserPwd);
            mapTool.set("snsId", snsId);
            mapTool.set("deviceModel", model);
            mapTool.set("server", server);
            mapTool.set("port", port);
            mapTool.set("authInfo", authInfo);
            mapTool.set("heartBeat", heartBeat);
            mapTool.set("connectTimeOut", connectTimeOut);
            mapTool.set("loguploadurl", loguploadurl);
            mapTool.set("logreporturl", logreporturl);
            mapTool.set("jwttoken", jwtToken);
            // The cast happens inside the try before anything is sent. If context is not a
            // GameActivity, the ClassCastException is caught below and the login reply is not
            // sent.
            final GameActivity activity = (GameActivity) context;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The numeric user id is given to activity.mgalogsdk as a string on the UI
                    // thread. For example, userId 1024 becomes "1024".
                    activity.mgalogsdk.setUserId(String.valueOf(uid));
                }
            });

            NativeOut.onCallNativeFunction(mapTool.getJsonstr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtend(int code, String result) {
        // An invalid result text is replaced by "onExtend", and only the log uses it. Codes other
        // than 2 and 3 do nothing beyond the log line.
        if (!Validator.isValidString(result)) {
            result = "onExtend";
        }

        Log.d(TAG, "login onExtend code = " + code + " and result = " + result);

        if (2 == code) {
            MapTool mapTool = new MapTool();

            try {
                mapTool.setCmd(NativeOut.nativeOutProtocol.longin_offline_game_ret);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Code 2 is sent through onCallNativeDelay with a delay argument of 500, while code 3
            // below is sent at once.
            NativeOut.onCallNativeDelay(mapTool.getJsonstr(), 500);

        } else if (3 == code) {
            MapTool mapTool = new MapTool();

            try {
                mapTool.setCmd(NativeOut.nativeOutProtocol.login_out_ret);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NativeOut.onCallNativeFunction(mapTool.getJsonstr());
        }
    }

    /**
     * Routes login callbacks from sdk.login and SDKAPI.login. 0 means success, 1, -1 (cancel) and
     * -2 (connect failure) failure, and 2 or 3 extended. Other codes are ignored.
     */
    @Override
    public void callback(int code, String msg) {
        Log.d(TAG, "callback come in arg0 = " + code + " arg1 = " + msg);
        switch (code) {
        case 0:
            onSuccess(code, msg);
            break;
        case 1:
        case -1:
        case -2:
            onFailure(code, msg);
            break;
        case 2:
        case 3:
            onExtend(code, msg);
            break;
            default:
                break;
        }
    }

    public void LoginByType(String type) {
        Log.d(TAG, "LoginByType");

        SDKAPI.getIns().loginByType(type, loginByTypeListener);
    }

    /**
     * Unlike callback, this listener also treats codes 8 and 9 as failures. Codes 30003, 30004 and
     * 30005 send Hall37_Limit_Login_Event with the message text. Success and code 2 open the
     * floating window first.
     */
    private SDKCallBack.Login loginByTypeListener = new SDKCallBack.Login() {
        @Override
        public void callback(int code, String msg) {
            Log.d(TAG, "----------code" + code + " , " + "msg" + msg);
            switch (code) {
                case -2:
                case -1:
                    onFailure(code, msg);
                    break;
                case 0:
                    openFloatCrossWnd();
                    onSuccess(code, msg);
                    break;
                case 1:
                case 8:
                case 9:
                    onFailure(code, msg);
                    break;
                case 2:
                    openFloatCrossWnd();
                    JSONObject res3 = new JSONObject();
                    try {
                        res3.put("cmd", NativeOut.nativeOutProtocol.longin_offline_game_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res3.toString());
                    break;
                case 3:
                    JSONObject res4 = new JSONObject();
                    try {
                        res4.put("cmd", NativeOut.nativeOutProtocol.login_out_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res4.toString());
                    break;
                case 30003:
                case 30004:
                case 30005:
                    JSONObject res5 = new JSONObject();
                    try {
                        // The raw msg is passed as message, so the game receives the SDK's text
                        // unchanged.
                        res5.put("cmd", NativeOut.nativeOutProtocol.Hall37_Limit_Login_Event);
                        res5.put("message", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res5.toString());
                    break;

                default:
                    break;
            }
        }
    };

    public void gatrack(final String eventname, final Map<String, String> params) {
        Log.d(TAG, "gatrack");
        // The same GameActivity cast precondition as callTelephone applies.
        final GameActivity activity = (GameActivity) context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // params is read when the UI task runs rather than at call time. Changes made to
                // the map before the task runs are therefore part of the tracked event.
                activity.mgalogsdk.track(eventname,
                        ParamsBuilder.newInstance()
                                .append(params)
                );
            }
        });
    }

    public void ShowLocalAccount() {
        Log.d(TAG, "ShowLocalAccount");
        SDKAPI.getIns().showLocalAccount(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                // Handles -1, 0, 1, 2 and 3 like loginBySnsInfoListener. -2 is not listed here, so
                // it falls to default and sends nothing.
                switch (code) {
                case -1:
                    onFailure(code, msg);
                    break;
                case 0:
                    openFloatCrossWnd();
                    onSuccess(code, msg);
                    break;
                case 1:
                    onFailure(code, msg);
                    break;
                case 2:
                    openFloatCrossWnd();
                    JSONObject res3 = new JSONObject();
                    try {
                        res3.put("cmd", NativeOut.nativeOutProtocol.longin_offline_game_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res3.toString());
                    break;
                case 3:
                    JSONObject res4 = new JSONObject();
                    try {
                        res4.put("cmd", NativeOut.nativeOutProtocol.login_out_ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res4.toString());
                    break;
                default:
                    break;
                }
            }
        });
    }


    public List<String> GetLoginTypes() {
        Log.d(TAG, "GetLoginTypes");
        // Returns the list SDKAPI gives back, without logging its contents.
        return SDKAPI.getIns().getRegistLoginTypes();
    }

    /**
     * Copies result.config from the reply into the command's config field. If any level is
     * missing, the JSONException is printed and the command goes out without config.
     */
    private void onGetGameLoginTypeSuccess(String result) {
        Log.d(TAG, "onSuccess--------------");
        JSONObject res2 = new JSONObject();
        try {
            res2.put("cmd", NativeOut.nativeOutProtocol.get_game_login_type_success_ret);
            JSONObject jsonObject = new JSONObject(result);
            JSONObject result_json = jsonObject.getJSONObject("result");
            JSONObject config = result_json.getJSONObject("config");
            res2.put("config", config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeOut.onCallNativeFunction(res2.toString());
    }

    /**
     * Sends get_game_login_type_failed_ret with the callback's msg as errorinfo.
     */
    private void onGetGameLoginTypeFailed(String error) {
        Log.d(TAG, "onSuccess--------------");
        JSONObject res2 = new JSONObject();
        try {
            res2.put("cmd", NativeOut.nativeOutProtocol.get_game_login_type_failed_ret);
            res2.put("errorinfo", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeOut.onCallNativeFunction(res2.toString());
    }

    public void GetGameLoginType() {
        LightModeHelper.getInstance().getLoginConfig(new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String msg) {
                // Any non-zero code counts as failure, and its msg is forwarded as errorinfo. Code
                // 0 is parsed for its config.
                if(code != 0 ) {
                    onGetGameLoginTypeFailed(msg);
                } else {
                    onGetGameLoginTypeSuccess(msg);
                }
            }
        });
    }

    public String GetLastLoginType() {
        Log.d(TAG, "GetLastLoginType");
        return LightModeHelper.getInstance().getLastLoginType();
    }

    public static String GetTypeName(String type) {
        return LightModeHelper.getInstance().getTypeName(type);
    }

    /**
     * Counts the login data entries whose id is visible by default, and returns true when at least
     * one is. For example, [{"id":"a"},{"id":"b"}] with only b visible gives a count of 1 and
     * true.
     */
    public boolean HasLocalAccount() {
        boolean re = false;
        int visibleguestNum = 0;
        String str = GetLoginData();

        JSONArray jsonArray = null;
        try {
            // Data that is not a JSON array throws before the loop. The count then stays 0 and the
            // result is false.
            jsonArray = new JSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonOb = (JSONObject) jsonArray.get(i);
                // optString gives an empty string when an entry has no id, and that empty id is
                // still passed to the visibility check.
                String uid = jsonOb.optString("id");
                boolean bVisibility = GetTyUidDefaultVisibility(uid);
                if (bVisibility) {
                    visibleguestNum++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (visibleguestNum > 0) {
            re = true;
        }
        return re;
    }

    public String GetLoginData() {
        Log.d(TAG, "getLoginData");
        return LightModeHelper.getInstance().getLoginData();
    }

    public String GetTyUidSource(String uid) {
        Log.d(TAG, "GetTyUidSource" + uid);
        return LightModeHelper.getInstance().getTyUidSource(uid);
    }

    public boolean GetTyUidDefaultVisibility(String uid) {
        Log.d(TAG, "GetTyUidDefaultVisibility");
        return LightModeHelper.getInstance().getTyUidDefaultVisibility(uid);

    }

    //应用是否具备获得定位权限
    public Boolean checkLocationPermission(){


        // Fine and coarse location are checked together, and checkPermissions' single result for
        // the pair decides.
        String[] params = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Boolean bResult = PermissionsHelper.checkPermissions(context, params);
        if (!bResult) {
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
            // The request uses code 101, and the user's answer goes to the activity's permission
            // callback. The returned value is therefore the state from before the request.
            ActivityCompat.requestPermissions((Activity) context, params, 101);
        }
        return bResult;
    }

    public void checkStoragePermission(){
        String[] params = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // HALL_GET_PERMISSION_STATE carries the check result, "true" or "false".
        Boolean bResult = PermissionsHelper.checkPermissions(context, params);

        Log.i(TAG,"doomsky say 检测完成回调");
        // This check never requests the permission; it only reports the current state to the game.
        FrameworkHelper.CallJSFuncByEvent("HALL_GET_PERMISSION_STATE", String.valueOf(bResult));
    }

    /**
     * Always returns true. The JS event fires here only when the permission is already granted;
     * otherwise the permission is requested (code 98) and GameActivity answers the game once the
     * user has chosen. The permission argument is ignored.
     */
    public Boolean requestStoragePermission(String permission) {
        String[] params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Passes null as the third argument to SDKAPI's check, unlike the PermissionsHelper call
        // above.
        Boolean bResult = SDKAPI.getIns().checkPermissions(context, params, null);

        Log.i(TAG, "doomsky say checkPermiss:" + bResult);

        if(!bResult) {
            return true;
        }
        FrameworkHelper.CallJSFuncByEvent("HALL_GET_PERMISSION_STATE", "true");
        return true;
    }

    public Boolean updatePrivacyState(String clickState) {
        String spName = "SAVE_PRICAVY_STATE";
        // Stored under the file name and key exactly as spelled here, so any other reader of this
        // preference has to use the same names.
        SharedPreferences savePricavyState = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savePricavyState.edit();

        editor.putString("privacyClickState", clickState);
        // apply writes asynchronously, so the method returns true before the value is certain to
        // be on disk.
        editor.apply();

        return true;
    }

    //设置剪切板内容
    public void setClipboardContent(String content){
        // HONEYCOMB is API 11; older releases offer only the text-only
        // android.text.ClipboardManager. The ClipData label is left null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null,content));
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    public void jumpSettingDetail(){
        // Opens the app's system details page only when location permission is missing. In that
        // case checkLocationPermission also fires a permission request, so the dialog and the
        // settings page are both started.
        Boolean locationPermissionFlag =checkLocationPermission();
        if (!locationPermissionFlag){
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(localIntent);
        }
    }
    //跳转到应用市场的详情页
    public void jumpToAppDetail(String value){
        // The market URI names this app's package. setPackage(value) limits the intent to the app
        // package given in value, and FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity
        // context.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    //判断通知是否开启
    public void areNotificationsEnabled(){
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpen = manager.areNotificationsEnabled();
        JSONObject ob = new JSONObject();
        try {
            // The reply's cmd is the plain string areNotificationsEnabled rather than a
            // nativeOutProtocol value, and isOpen carries the boolean.
            ob.put("cmd", "areNotificationsEnabled");
            ob.put("isOpen", isOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeOut.onCallNativeFunction(ob.toString());
    }

    public void gotoNotifySetting() {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The app's own package name tells the settings screen which app's notification page to
        // open.
        localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    /**
     * Always replies under getLocation_ret with an errorCode. 201 means no permission. 207 means
     * both the GPS and the network provider are off. 202 means no last-known fix. 0 comes with
     * latitude and longitude. Coordinates have four decimals, so 31.230416 becomes "31.2304".
     */
    public void getLocations() {
        DecimalFormat df = new DecimalFormat("#####0.0000");
        Boolean boolean_LocationPermission =checkLocationPermission();
        // Without permission, the 201 reply is sent at once. The request fired inside
        // checkLocationPermission does not retry this call.
        if (!boolean_LocationPermission) {
            MapTool mapTool = new MapTool();
            try {
                mapTool.setCmd(NativeOut.nativeOutProtocol.getLocation_ret);
                mapTool.set("action", "getLocation");
                mapTool.set("error", "定位权限未开启，无法获取地理位置");
                mapTool.set("errorCode", 201);
                Log.d(TAG, "return value = " + mapTool.getJsonstr());
                NativeOut.onCallNativeFunction(mapTool.getJsonstr());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            LocationManager locationManager;
            try {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                String strProvider = "";
                // Location counts as on when the GPS or the network provider is enabled; the
                // provider actually used comes from getBestProvider.
                boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (enabled){
                    // Asks for coarse accuracy, low power, no altitude or bearing, and allows
                    // cost. Passing true to getBestProvider restricts the choice to enabled
                    // providers.
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setCostAllowed(true);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);

                    strProvider = locationManager.getBestProvider(criteria, true);
                    // Updates every 3000 ms or 1 m of movement go to locationListener, which sends
                    // further getLocation_ret replies with errorCode 0 as fixes arrive. Nothing in
                    // this class removes the listener.
                    locationManager.requestLocationUpdates(strProvider, 3000, 1.0f, locationListener);
                    // The immediate reply uses the last known fix from the same provider, which
                    // can be older than the updates requested above.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(strProvider);
                    MapTool mapTool = new MapTool();
                    try {
                        mapTool.setCmd(NativeOut.nativeOutProtocol.getLocation_ret);
                        mapTool.set("action", "getLocation");
                        if (null != lastKnownLocation) {
                            mapTool.set("latitude", df.format(lastKnownLocation.getLatitude()));
                            mapTool.set("longitude", df.format(lastKnownLocation.getLongitude()));
                            mapTool.set("errorCode", 0);
                        } else {
                            mapTool.set("error", "获取地理位置无效");
                            mapTool.set("errorCode", 202);
                            locationManager.requestLocationUpdates(strProvider, 3000, 1.0f, locationListener);
                        }
                        Log.d(TAG, "return value = " + mapTool.getJsonstr());
                        NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    MapTool mapTool = new MapTool();
                    try {
                        mapTool.setCmd(NativeOut.nativeOutProtocol.getLocation_ret);
                        mapTool.set("action", "getLocation");
                        mapTool.set("error", "定位服务未打开，请开启后重试");
                        mapTool.set("errorCode", 207);
                        Log.d(TAG, "return value = " + mapTool.getJsonstr());
                        NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only onLocationChanged acts; status and provider changes are ignored. Each fix is formatted
     * like getLocations' immediate reply, so a longitude of 121.47370 is sent as "121.4737".
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {

            // A null location sends nothing, so the game simply waits for the next fix.
            if (null != location) {
                MapTool mapTool = new MapTool();
                DecimalFormat df = new DecimalFormat("#####0.0000");
                try {
                    mapTool.setCmd(NativeOut.nativeOutProtocol.getLocation_ret);
                    mapTool.set("action", "getLocation");
                    mapTool.set("latitude", df.format(location.getLatitude()));
                    mapTool.set("longitude", df.format(location.getLongitude()));
                    mapTool.set("errorCode", 0);
                    Log.d(TAG, "return value = " + mapTool.getJsonstr());
                    NativeOut.onCallNativeFunction(mapTool.getJsonstr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void recordScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        Activity gameAct = (Activity) context;
        // getRealMetrics gives the full display size, without subtracting system decorations. It
        // is sent as width|height, for example "1080|2340".
        gameAct.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        FrameworkHelper.CallJSFuncByEvent("EVT_ORIGION_VIEW_SIZE",(dm.widthPixels + "|" + dm.heightPixels));
    }

    /**
     * Sends three thirdExtend steps: create, load, then start. The create step's reply is ignored,
     * so load is sent right after create without waiting for it.
     */
    public void openVivoMiniGame(final String gamePackageName) {
        Log.i(TAG, "createMiniGame gamePackageName - " + gamePackageName);
        JSONObject msg = new JSONObject();
        try {
            msg.put("action", "ACTION_CREATE_EMBEDDED_GAME");
            msg.put("gamePackageName", gamePackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKAPI.getIns().thirdExtend(msg.toString(), new SDKCallBack.Extend() {
            @Override
            public void callback(int arg0, String arg1) {

            }
        });

        Log.i(TAG, "loadMiniGame gamePackageName - " + gamePackageName);
        JSONObject loadMsg = new JSONObject();
        try {
            loadMsg.put("action", "ACTION_LOAD_MINIGAME");
            loadMsg.put("gamePackageName", gamePackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKAPI.getIns().thirdExtend(loadMsg.toString(), new SDKCallBack.Extend() {
            @Override
            public void callback(int code, String result) {
                // Start is sent only when load answers 20002. Any other load code sends
                // show_vivoMiniGame_fail straight away.
                if (code == 20002) {
                    Log.i(TAG, "startMiniGame gamePackageName - " + gamePackageName);
                    JSONObject msg = new JSONObject();
                    try {
                        msg.put("action", "ACTION_START_MINIGAME");
                        msg.put("gamePackageName", gamePackageName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SDKAPI.getIns().thirdExtend(msg.toString(), new SDKCallBack.Extend() {
                        @Override
                        public void callback(int code, String result) {
                            // Only 20000 from the start step sends show_vivoMiniGame_success.
                            // Every other code sends show_vivoMiniGame_fail, so the game gets
                            // exactly one of the two once load has answered.
                            if (code == 20000) {
                                JSONObject res = new JSONObject();
                                try {
                                    res.put("cmd", NativeOut.nativeOutProtocol.show_vivoMiniGame_success);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                NativeOut.onCallNativeFunction(res.toString());
                            } else {
                                JSONObject res = new JSONObject();
                                try {
                                    res.put("cmd", NativeOut.nativeOutProtocol.show_vivoMiniGame_fail);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                NativeOut.onCallNativeFunction(res.toString());
                            }
                        }
                    });
                } else {
                    JSONObject res = new JSONObject();
                    try {
                        res.put("cmd", NativeOut.nativeOutProtocol.show_vivoMiniGame_fail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeOut.onCallNativeFunction(res.toString());
                }
            }
        });

    }
}
