/*
 * Shows short or timed toasts through the SDK context, dispatching them to the main thread.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * 提示：用 SDK 的 Context 弹 Toast。可在任何线程调用（切到主线程显示）；空文本（如 e.getMessage() 为 null）不显示。
 */
public class SDKToast {

    public static void Toast(String msg) {
        Toast(msg, android.widget.Toast.LENGTH_SHORT);
    }

    public static void Toast(final String msg, final int duration) {
        final Context context = SDKWrapper.getInstance().getContext();
        if (TextUtils.isEmpty(msg) || context == null) {
            SDKLog.i("toast skipped: " + msg);
            return;
        }
        // Because it always posts, even a call from the main thread shows the toast after the
        // current task. A new Handler per call keeps no shared state.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
