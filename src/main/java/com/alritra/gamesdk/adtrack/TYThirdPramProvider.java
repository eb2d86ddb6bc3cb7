/*
 * Lets a channel hold back attribution reporting until its own parameters are ready: a caller
 * checks whether it is done and otherwise waits for the callback.
 */
package com.alritra.gamesdk.adtrack;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * 渠道提供自己的归因参数：AppLaunch 上报前等它取完（TYTracking.setThirdTrackPram）。
 */
public interface TYThirdPramProvider {
    boolean isGetThirdPramCompleted();

    /**
     * 取完时调用一次 cb.call(code, 是否取到, msg)。
     */
    void waitThirdPram(SDKCallBack<Boolean> cb);
}
