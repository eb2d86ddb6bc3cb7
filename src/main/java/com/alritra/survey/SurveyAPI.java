package com.alritra.survey;

import android.content.Context;

import com.alritra.libs.log.Log;
import com.alritra.survey.bean.SurveyConfig;

/**
 * 问卷SDK入口：保存应用上下文与配置；enableSurvey 为 false 的渠道不开问卷。
 */
public class SurveyAPI {
    private static final String TAG = "SurveyAPI";
    private static SurveyAPI sInstance = null;

    private Context mContext = null;
    private SurveyConfig mConfig = null;

    public static synchronized SurveyAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyAPI();
        }
        return sInstance;
    }

    public void init(Context context, SurveyConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        Log.d(TAG, "init clientId=" + config.clientId + " projectId=" + config.projectId
                + " gameId=" + config.gameId + " enableSurvey=" + config.enableSurvey);
    }
}
