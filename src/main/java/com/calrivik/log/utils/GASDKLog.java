/*
 * Sends SDK debug messages to the Android log under a single tag.
 */
package com.calrivik.log.utils;

import android.util.Log;

public class GASDKLog {

    private static final String TAG = "GASDK";

    private GASDKLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
