package com.alritra.component.listener;

/**
 * DeviceInfo.getDeviceId 的回调，可能在任意线程回调。
 */
public interface UniqueIdListener {

    /**
     * 原生 android_id
     */
    void onDeviceId(String deviceId);

    /**
     * OAID；不支持时 ok 为 false，oaid 为 ""
     */
    void onOAIDAvalid(boolean ok, String oaid, String msg, String vaid);

    /**
     * Google 广告 ID；没有 Google Play 服务时为 ""
     */
    void onGAID(boolean isLimited, String gaid);
}
