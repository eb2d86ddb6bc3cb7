/*
 * Hook for pass-through commands routed by ThirdSDKWrapper.extend. YiDunZhiWenAble is an extra
 * capability that a channel may also implement.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * 透传接口：读取 login.thirdExtendInfo，结果回调 login.extend。
 */
public interface SDKExtend extends SDKBase {
    void command(LoginEventData.Login login);

    /**
     * 能提供易盾指纹信息的扩展渠道（注册名 "yidunzhiwen"）。
     */
    interface YiDunZhiWenAble {
        void getYiDunZhiWenInfo(SDKCallBack.FingerPointInfo callback);
    }
}
