package com.alritra.nativeIO;

import android.os.Handler;
import android.os.Looper;

import com.alritra.libs.log.Log;
import com.alritra.main.FrameworkHelper;

import org.json.JSONException;

/**
 * Java → game. Every answer is one JSON object whose "cmd" is a nativeOutProtocol name; it is
 * handed to the script side's NativeOut.onCallNativeFunction through FrameworkHelper (GL thread).
 */
public class NativeOut {
    static final String TAG = NativeOut.class.getSimpleName();

    /** The "cmd" of each message to the game; the name is the text the game receives. */
    public enum nativeOutProtocol {
        upgrade_account_success_ret,
        upgrade_account_failed_ret,
        upgrade_account_back_ret,
        check_tyguest_device_ret,
        third_extend_ret,
        set_user_info_failed_ret,
        set_user_info_success_ret,
        get_platform_user_failed_ret,
        get_platform_user_success_ret,
        set_pre_head_failed_ret,
        set_pre_head_success_ret,
        set_user_avatar_failed_ret,
        set_user_avatar_success_ret,
        post_life_pic_failed_ret,
        post_life_pic_success_ret,
        report_lbs_success_ret,
        report_lbs_failed_ret,
        longin_offline_game_ret,
        login_out_ret,
        Hall37_Third_Survey_Not_Verified,
        getThirdSnsInfo_failed_ret,
        getThirdSnsInfo_success_ret,
        login_back_ret,
        login_failed_ret,
        login_success_ret,
        Hall37_Limit_Login_Event,
        get_game_login_type_success_ret,
        get_game_login_type_failed_ret,
        getLocation_ret,
        show_vivoMiniGame_success,
        show_vivoMiniGame_fail,
        // 支付、商品列表、退出：回调的 code 与 result
        buy_ret,
        payDiamond_ret,
        consumeDiamond_ret,
        buyCoinDirect_ret,
        buyDanjiProduct_ret,
        getProductlist_ret,
        ask_sdk_exit_ornot_ret
    }

    public static void onCallNativeFunction(String json) {
        Log.d(TAG, "onCallNativeFunction:" + json);
        // The JSON goes as one quoted string argument, for example
        // onCallNativeFunction("{\"cmd\":\"buy_ret\"}"), and the game parses it.
        FrameworkHelper.callGame("NativeOut.onCallNativeFunction", json);
    }

    /** A failure answer: the cmd and the SDK's text under "info". */
    public static void returnFailedInfor(String info, nativeOutProtocol cmd) {
        MapTool mapTool = new MapTool();
        try {
            mapTool.setCmd(cmd);
            mapTool.set("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building threw. A null info leaves the "info" key out.
        onCallNativeFunction(mapTool.getJsonstr());
    }

    public static void onCallNativeDelay(String json, int delayMs) {
        // The delay runs on the main thread; callGame then forwards the call to the GL thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> onCallNativeFunction(json), delayMs);
    }
}
