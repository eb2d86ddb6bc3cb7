/*
 * Holds, in one shared instance, the application context and a default avatar drawable id resolved
 * by name, ready for image loading.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * 头像加载器：init 记下应用 Context 和按名字找到的默认头像 drawable（找不到为 0）。
 */
public class AsyncImageLoader {

    private static AsyncImageLoader instance;
    private Context context;
    private int defaultDrawableId;

    private AsyncImageLoader() {
    }

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    public void init(Context context, String defaultDrawableName) {
        // A null context leaves any earlier settings unchanged.
        if (context == null) {
            SDKLog.e("AsyncImageLoader init without context");
            return;
        }
        // The application context is kept rather than the given one, so an Activity passed in is
        // not held.
        this.context = context.getApplicationContext();
        this.defaultDrawableId = context.getResources().getIdentifier(defaultDrawableName, "drawable", context.getPackageName());
        SDKLog.i("AsyncImageLoader default drawable " + defaultDrawableName + " -> " + defaultDrawableId);
    }
}
