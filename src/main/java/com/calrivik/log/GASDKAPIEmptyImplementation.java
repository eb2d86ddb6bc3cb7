/*
 * No-op GASDKAPI: every override discards its arguments, so callers can track without checking for
 * a real instance. The two methods that return values report fixed defaults.
 */
package com.calrivik.log;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.ebarton.ProfileType;

/**
 * 未知 project id 时返回的空实现：所有调用都不做任何事。
 */
public class GASDKAPIEmptyImplementation extends GASDKAPI {

    public GASDKAPIEmptyImplementation() {
        super();
    }

    @Override
    public void track(String eventName, ParamsBuilder properties) {
    }

    @Override
    public void track(EventType eventType, String eventName, ParamsBuilder properties) {
    }

    @Override
    public void profileTrack(ProfileType profileType, ParamsBuilder properties) {
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void addCommonParameter(String key, String value) {
    }

    @Override
    public void userAgreePrivacy() {
    }

    /**
     * Always false, whichever process is running.
     */
    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public void stopTrackTaskThread() {
    }

    @Override
    public void resumeTrackTaskThread() {
    }

    /**
     * Always 0, regardless of any earlier setMaxCacheLogItems call.
     */
    @Override
    public long getMaxCacheSize() {
        return 0;
    }

    /**
     * The value is dropped, so getMaxCacheSize stays 0.
     */
    @Override
    public void setMaxCacheLogItems(long maxCacheLogItems) {
    }

    @Override
    public void deleteAll() {
    }
}
