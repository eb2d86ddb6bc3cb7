/*
 * Process-wide survey entry point, created on the first getInstance call.
 */
package com.alritra.survey;

import android.content.Context;

import com.alritra.libs.log.Log;
import com.alritra.survey.bean.SurveyConfig;

/**
 * 问卷SDK入口：只调用了 init，它把 GameActivity 给的配置（含 enableSurvey）写进日志。
 */
public class SurveyAPI {
    private static final String TAG = "SurveyAPI";
    private static SurveyAPI sInstance = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized SurveyAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyAPI();
        }
        return sInstance;
    }

    /**
     * config must be non-null, because its fields are read directly. cloudId, namespace and debug
     * are not logged.
     */
    public void init(Context context, SurveyConfig config) {
        Log.d(TAG, "init clientId=" + config.clientId + " projectId=" + config.projectId
                + " gameId=" + config.gameId + " enableSurvey=" + config.enableSurvey);
    }
}
