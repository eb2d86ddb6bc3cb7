/*
 * Supplies two local identifiers from the SDK context. The per-install UUID is loaded once through
 * DeviceInfo and then held in memory. The Wi-Fi MAC is read fresh on each call.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alritra.component.device.DeviceInfo;
import com.alritra.gamesdk.api.SDKWrapper;

import java.util.UUID;

/**
 * 本机标识：getUuid() 为每次安装生成一次并保存的 UUID v4（上报为 uuid_v4）；GetMac() 为 Wi-Fi MAC，
 * 系统不给（Android 6.0 起返回固定的 02:00:00:00:00:00）或无权限时为 ""。
 */
public class CMacAddr2 {

    private static final String KEY_UUID = "uuid_v4";
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private static CMacAddr2 ins;
    /**
     * Set only once a context exists. Before that, each getUuid call returns a new random value.
     */
    private String uuid;

    private CMacAddr2() {
    }

    public static synchronized CMacAddr2 getins() {
        if (ins == null) {
            ins = new CMacAddr2();
        }
        return ins;
    }

    public synchronized String getUuid() {
        if (uuid != null) {
            return uuid;
        }
        Context context = SDKWrapper.getInstance().getContext();
        if (context == null) {
            // 还没有 Context：本次进程内先用一个临时值，不保存
            return UUID.randomUUID().toString();
        }
        uuid = DeviceInfo.getSavedUUID(context, KEY_UUID);
        return uuid;
    }

    public String GetMac() {
        Context context = SDKWrapper.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // The comparison is exact, so only the fixed placeholder text is blanked. Only
            // SecurityException is caught here.
            return mac == null || HIDDEN_MAC.equals(mac) ? "" : mac;
        } catch (SecurityException e) {
            SDKLog.i("mac not readable: " + e.getMessage());
            return "";
        }
    }
}
