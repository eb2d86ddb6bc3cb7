/*
 * Provides one lazily created instance; the synchronized getter makes concurrent first calls all
 * receive the same object, and createWithActivity has an empty body.
 */
package com.alritra.main;

import android.app.Activity;

/**
 * “hall37” 壳子的问卷管理：问卷本身由 SurveyAPI 按 GameActivity 给的配置初始化，这里没有别的事。
 */
public class SurveyManagerHall37 {
    private static SurveyManagerHall37 sInstance = null;

    public static synchronized SurveyManagerHall37 getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyManagerHall37();
        }
        return sInstance;
    }

    public void createWithActivity(Activity activity, Activity context) {
    }
}
