/*
 * Keeps an ordered list of this app's live activities, bottom to top, fed by lifecycle callbacks
 * that init registers once. Creation and resume both move an activity to the end, destruction
 * removes it, and getTopActivity reads the last entry. For example, creating A and then B gives
 * [A, B]; resuming A then gives [B, A], so A is the top.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 ActivityLifecycleCallbacks 记录本应用的 Activity 栈：创建时入栈，resume 时移到栈顶，销毁时出栈。
 * 供 Util.isActivityTop 判断栈顶。
 */
public class ActivityTaskStackUtil {

    /**
     * Guarded by its own monitor because the callbacks and the readers may run on different
     * threads. Entries stay referenced until their activity is destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean registered;

    public static synchronized void init(Application application) {
        // Later calls, and a null application, do nothing, so the callbacks are never registered
        // twice.
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing first keeps each activity in the list at most once.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /**
     * 栈顶的 Activity；未初始化或栈空时为 null。
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
