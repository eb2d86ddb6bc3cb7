/*
 * Sets or clears the keep-screen-on flag on the window of the Activity passed to the constructor.
 * The context passed in must be an Activity, or the cast fails.
 */
package com.alritra.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 游戏在前台时保持屏幕常亮（窗口 FLAG_KEEP_SCREEN_ON，不需 WAKE_LOCK 权限）。
 */
public class ScreenLock {
    private final Activity mActivity;

    public ScreenLock(Context context) {
        mActivity = (Activity) context;
    }

    public void acquireLock() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseLock() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
