/*
 * A lazily created singleton that keeps only the application context, so passing an Activity to
 * init does not hold that Activity. release drops the reference.
 */
package com.alritra.gamesdk.data;

import android.content.Context;

/**
 * SDK 本地数据的持有者：init 时记下应用 Context（早于 SDKWrapper.init），release 时放开。
 */
public class DataManager {

    private static DataManager instance;
    private Context context;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void release() {
        context = null;
    }
}
