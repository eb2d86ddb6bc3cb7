/*
 * Turns Java calls into script source of the form name(arg,...) and runs it through
 * Cocos2dxJavascriptJavaBridge.evalString. Each public forwarder goes through callGame. init
 * stores the activity that decides which thread runs the script, and onDestroy clears it only when
 * it is that same activity. userDefineHead and postLifePic work the other way, calling into the
 * stored activity on its UI thread.
 */
package com.alritra.main;

import android.os.Handler;
import android.os.Looper;

import com.alritra.libs.log.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Java 到游戏脚本层的桥：每个调用变成同名的脚本调用（字符串参数加引号），
 * 在 GL 线程上交给引擎的 Cocos2dxJavascriptJavaBridge.evalString；
 * 还没有游戏界面时在主线程执行。
 */
public class FrameworkHelper {
    private static final String TAG = "FrameworkHelper";
    /**
     * Shared by every call; userDefineHead and postLifePic require init to have set it, and while
     * it is null callGame runs scripts on the main looper.
     */
    private static GameActivity sActivity = null;

    public static void init(GameActivity activity) {
        sActivity = activity;
    }

    public static void CallJSFuncByEvent(String eventName, String param) {
        callGame("CallJSFuncByEvent", eventName, param);
    }

    public static void setIsForeGround(boolean isForeGround) {
        callGame("setIsForeGround", isForeGround);
    }

    /**
     * 释放游戏资源。
     */
    public static void onDestroy(GameActivity activity) {
        // The script call is queued before the field is cleared, so it still goes to this
        // activity's GL thread.
        callGame("onDestroy");
        // Clears only on a match, so a newer activity already registered through init is kept.
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void finishOpenCamera(boolean success, String path) {
        callGame("finishOpenCamera", success, path);
    }

    public static void finishPickResave(boolean success, String path) {
        callGame("finishPickResave", success, path);
    }

    public static void onChangeViewMode(int viewMode) {
        callGame("onChangeViewMode", viewMode);
    }

    public static void handleRemoteNotification(String msg, String key, String payload, int state) {
        callGame("handleRemoteNotification", msg, key, payload, state);
    }

    /**
     * 游戏要求设置自定义头像：在界面线程打开相册。
     */
    public static void userDefineHead() {
        // Copied into a final local so the runnable uses the activity that was current when the
        // call was made.
        final GameActivity activity = sActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.userDefineHead();
            }
        });
    }

    public static void postLifePic() {
        final GameActivity activity = sActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.postLifePic();
            }
        });
    }

    public static void callGame(String func, Object... args) {
        StringBuilder js = new StringBuilder(func).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            // Strings and null go through JSONObject.quote, everything else through
            // String.valueOf; for example, callGame("finishOpenCamera", true, "a.png") builds
            // finishOpenCamera(true,"a.png").
            js.append(args[i] instanceof String || args[i] == null
                    ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        final String value = js.append(')').toString();
        Log.d(TAG, "to game: " + value);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(value);
            }
        };
        // With no activity there is no GL thread to target, so the script is posted to the main
        // thread instead.
        if (sActivity != null) {
            sActivity.runOnGLThread(run);
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
