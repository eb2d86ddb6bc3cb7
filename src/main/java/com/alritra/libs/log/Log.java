/*
 * Gates debug, info and error output on one static flag that starts on; isLog exposes its value.
 */
package com.alritra.libs.log;

/**
 * 壳子的日志：包装 android.util.Log，带一个总开关。Alert 是开发期的告警，开关关闭时也输出。
 */
public class Log {
    private static boolean sIsLog = true;

    public static boolean isLog() {
        return sIsLog;
    }

    public static void d(String tag, String msg) {
        if (sIsLog) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sIsLog) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sIsLog) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void Alert(String tag, String msg) {
        // Not gated by the flag. String concatenation prints a null message as "null".
        android.util.Log.e(tag, "[Alert] " + msg);
    }
}
