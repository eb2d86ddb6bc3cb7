/*
 * Process helpers: finding the current process by pid and resolving the main process name.
 */
package com.calrivik.log.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * 当前进程名是否等于 processName。
     */
    public static boolean isMainProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list makes the result false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The first entry whose pid matches decides the result; if none matches, false is
                // returned.
                if (info.pid == Process.myPid()) {
                    return info.processName.equals(processName);
                }
            }
        }
        return false;
    }

    /**
     * 主进程名：manifest 中 application 的进程名，默认就是包名。
     */
    public static String getMainProcessName(Context context) {
        String processName = context.getApplicationInfo().processName;
        // Falls back to the package name when the application info has no process name.
        return processName != null ? processName : context.getPackageName();
    }
}
