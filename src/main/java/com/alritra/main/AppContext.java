/*
 * Holds process-wide state in one static instance, set in onCreate, through which other code
 * reaches the registered GameActivity and two stored strings. The lifecycle callbacks forward to
 * SDKAPI and GASDKFactory, and attachBaseContext runs before onCreate, so getIns returns null
 * until onCreate has run. Notch queries delegate to static helpers on GameActivity.
 */
package com.alritra.main;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.alritra.gamesdk.api.SDKAPI;
import com.calrivik.log.GASDKFactory;

/**
 * 应用入口（manifest 中的 Application）：全进程单例，转交 SDK 与统计SDK 的 Application 生命周期，
 * 保存注册的 GameActivity 和第二个 GameActivity 实例转交的 scheme 参数。
 */
public class AppContext extends Application {
    /**
     * Set only in onCreate, so code that runs earlier, including attachBaseContext, gets null from
     * getIns.
     */
    private static AppContext sIns = null;

    private GameActivity mGameActivity = null;
    private String mStrFrom = null;
    private String mStrParams = null;

    public static AppContext getIns() {
        return sIns;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the SDK receives the base context while sIns is still null.
        SDKAPI.getIns().onAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIns = this;
        SDKAPI.getIns().onApplicationCreate(this);
        GASDKFactory.onApplicationCreate(this);
    }

    /**
     * 刘海高度(px)：厂商接口报告的刘海尺寸，没有则为 0。
     */
    public int getNotchHeight() {
        // Element 1 of the array from GameActivity.getNotchSize is taken as the height; the
        // array's layout is defined there.
        return GameActivity.getNotchSize(this)[1];
    }

    public boolean isNotchInScreen() {
        return getNotchHeight() > 0;
    }

    /**
     * 系统设置里的“隐藏刘海”开关（display_notch_status 为 1）。
     */
    public boolean isNotchSwitchOpen() {
        // A missing setting reads as the default 0, which gives false.
        return Settings.Secure.getInt(getContentResolver(), GameActivity.DISPLAY_NOTCH_STATUS, 0) == 1;
    }

    public GameActivity getGameActivity() {
        return mGameActivity;
    }

    public void setGameActivity(GameActivity gameActivity) {
        mGameActivity = gameActivity;
    }

    public String getStrFrom() {
        return mStrFrom;
    }

    public void setStrFrom(String strFrom) {
        mStrFrom = strFrom;
    }

    public String getStrParams() {
        return mStrParams;
    }

    public void setStrParams(String strParams) {
        mStrParams = strParams;
    }
}
