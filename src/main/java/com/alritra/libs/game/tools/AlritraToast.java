/*
 * Shows a short toast immediately on the calling thread, which needs a Looper, usually the main
 * thread.
 */
package com.alritra.libs.game.tools;

import android.content.Context;

/**
 * 壳子的提示条。
 */
public class AlritraToast {
    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
