/*
 * Forwards SDK messages to android.util.Log at info, debug, warning or error level.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * SDK 日志：所有输出都走 android.util.Log，默认使用同一个 SDK tag；两参数形式使用调用方给的 tag。
 * 消息可以为 null（如 e.getMessage()），按 "null" 输出。
 */
public class SDKLog {

    /**
     * Shared tag for every one-argument form, so SDK lines can be filtered together.
     */
    private static final String TAG = "AlriTraSDK";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        // The throwable's stack trace is logged along with the message.
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
