/*
 * Keeps the SDK's own screens in one process-wide list so they can be closed together. push and
 * remove change the list under the instance lock. finishAll copies and empties the list under that
 * lock, then finishes the copy outside it, newest first, skipping screens already finishing.
 */
package com.alritra.gamesdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 自己的界面（登录、绑定等）栈。每个 SDK 界面在 onCreate 里 push(this)、在 onDestroy 里 remove(this)；
 * finishAll 结束栈里所有界面并清空（登录结束、崩溃退出时）。
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        // Null and repeated pushes are ignored, so each activity is listed at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        List<Activity> toFinish;
        synchronized (this) {
            toFinish = new ArrayList<>(activities);
            activities.clear();
        }
        // The loop walks the copy, so remove calls from screens being destroyed cannot change it,
        // and they find nothing left to remove.
        for (int i = toFinish.size() - 1; i >= 0; i--) {
            Activity activity = toFinish.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
