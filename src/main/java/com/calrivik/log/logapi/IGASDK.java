/*
 * Contract for an analytics client: event and profile tracking with ParamsBuilder properties, user
 * id and shared parameters, privacy consent, pausing and resuming the track thread, cache size
 * control, and purging.
 */
package com.calrivik.log.logapi;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.ebarton.ProfileType;

public interface IGASDK {

    void track(String eventName, ParamsBuilder properties);

    void track(EventType eventType, String eventName, ParamsBuilder properties);

    void profileTrack(ProfileType profileType, ParamsBuilder properties);

    void setUserId(String userId);

    void addCommonParameter(String key, String value);

    void userAgreePrivacy();

    boolean isMainProcess();

    void stopTrackTaskThread();

    void resumeTrackTaskThread();

    long getMaxCacheSize();

    void setMaxCacheLogItems(long maxCacheLogItems);

    void deleteAll();
}
