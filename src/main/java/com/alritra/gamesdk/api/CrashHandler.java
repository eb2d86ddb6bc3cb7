/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance, created
 * lazily by a holder class. That instance logs the crash, finishes all activities in ActivityStack
 * and exits the process.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.activity.ActivityStack;
import com.alritra.gamesdk.util.SDKLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "crash";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    private static final class CREATOR {
        private static final CrashHandler HANDLER = new CrashHandler();
    }

    public static CrashHandler get() {
        return CREATOR.HANDLER;
    }

    /**
     * 初始化
     */
    public void init() {
        SDKLog.i("crash handler init");
        // Read before replacing, because saving after setDefaultUncaughtExceptionHandler would
        // store this handler itself.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for any non-null Throwable, so the saved handler runs only
        // for a null one; otherwise exit ends the process.
        if (!handleException(ex) && defaultUncaughtExceptionHandler != null) {
            SDKLog.i("crash handled by default handler "+defaultUncaughtExceptionHandler.getClass().getName());
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            exit();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        SDKLog.e(TAG, " uncaughtException：");
        SDKLog.e(ex.getMessage(), ex);
        return true;
    }

    private void exit() {
        SDKLog.i("crash exit");
        ActivityStack.getInstance().finishAll();
        System.exit(0);
    }
}
