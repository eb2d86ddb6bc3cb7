/*
 * Reads device, SIM and package identifiers through the SDK context and hashes text for requests.
 * All telephony values go through one cached path: the first read of each key stores its result,
 * even an empty one, until onResume clears the whole cache. desEncodeString is the hashing step
 * that the MAC value and Http's request signing build on, and MD5Util supplies its hex output.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import com.alritra.component.device.DeviceInfo;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备标识与请求编码工具（Context 取 SDKWrapper 的 Context）。
 * 所有设备字段都返回非 null 字符串：读不到、没有权限（API 29+ 普通应用读 IMEI/IMSI/ICCID/本机号码会抛
 * SecurityException）或 MAC 被系统屏蔽时返回 ""。电话相关字段读一次后缓存，onResume 时清掉缓存重读
 * （用户可能在设置里给了权限后回到游戏）。
 */
public class AlriTraUtil {

    /**
     * Keyed by field name (imei, imei0, imei1, imsi, iccid, line1). An empty string is cached too,
     * so a denied read is not retried until onResume.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * One TelephonyManager getter per field, so telephony can wrap every read in the same cache
     * and error handling.
     */
    private interface TelephonyField {
        String read(TelephonyManager tm);
    }

    private static Context context() {
        return SDKWrapper.getInstance().getContext();
    }

    private static String telephony(String key, TelephonyField field) {
        String value = cache.get(key);
        if (value != null) {
            return value;
        }
        // Starts empty, so a missing context, a missing TelephonyManager, a null result or a
        // SecurityException all leave "" as the cached value.
        value = "";
        Context context = context();
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String read = field.read(tm);
                    value = read == null ? "" : read;
                }
            } catch (SecurityException e) {
                // Only SecurityException is caught. Any other exception from the getter reaches
                // the caller, and nothing is cached for that key.
                SDKLog.i(key + " not readable: " + e.getMessage());
            }
        }
        cache.put(key, value);
        return value;
    }

    /**
     * 给服务器的字符串编码（请求签名 code、snsId、sdk_s1、NativeIn.nicaiEnCode）：无密钥的
     * SHA-256（小写十六进制，UTF-8），单向、不可还原；服务端对原文做同样的摘要即可对应。null 视为 ""。
     */
    public static String desEncodeString(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // SHA-256 gives 32 bytes, so a successful result is 64 hex characters.
            return MD5Util.toHex(md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
            return "";
        }
    }

    /**
     * 设备号：能读到 IMEI 时用 IMEI，否则用 ANDROID_ID。
     */
    public static String getDeviceId() {
        String imei = getIMEI();
        // An empty IMEI, whether denied or cached as empty, falls back to ANDROID_ID. ANDROID_ID
        // can itself be "" when there is no context.
        return imei.length() > 0 ? imei : getAndroidId();
    }

    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI() {
        return telephony("imei", tm -> tm.getDeviceId());
    }

    public static String getIMEI1() {
        return getImei(0);
    }

    public static String getIMEI2() {
        return getImei(1);
    }

    private static String getImei(final int slot) {
        // Per-slot IMEI reads need API 26, so older devices get "" without touching the cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        return telephony("imei" + slot, tm -> tm.getImei(slot));
    }

    public static String getIMSI() {
        return telephony("imsi", tm -> tm.getSubscriberId());
    }

    public static String getICCID() {
        return telephony("iccid", tm -> tm.getSimSerialNumber());
    }

    public static String getPhoneNum() {
        return telephony("line1", tm -> tm.getLine1Number());
    }

    /**
     * 运营商名（上报时作 carrierName）。
     */
    public static String getPhoneType() {
        Context context = context();
        return context == null ? "" : DeviceInfo.getCarrier(context);
    }

    public static String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 编码后的 MAC；MAC 读不到时为 ""。
     */
    public static String getEncryptMac() {
        String mac = CMacAddr2.getins().GetMac();
        // An unreadable MAC stays "" instead of becoming the hash of an empty string.
        return mac.length() == 0 ? "" : desEncodeString(mac);
    }

    /**
     * /proc/cpuinfo 里的 Serial，没有则 ""。
     */
    public static String getCpuId() {
        File cpuinfo = new File("/proc/cpuinfo");
        if (!cpuinfo.canRead()) {
            return "";
        }
        // readFile yields "" on error, and then the loop finds nothing. The first line whose key
        // before the colon is Serial, ignoring case and spaces, wins. For "Serial : abc" the
        // result is "abc". Lines with no colon, or starting with one, are skipped.
        for (String line : SDKBufDir.readFile(cpuinfo.getPath()).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Serial")) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    /**
     * 应用签名证书的 MD5，取不到为 ""。
     */
    public static String getSignatureInfo() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        // Only the first signer is used. Its certificate hex text is hashed into 32 lowercase hex
        // characters.
        return MD5Util.MD5(info.signatures[0].toCharsString());
    }

    public static int getPackageVersionCode() {
        Context context = context();
        return context == null ? 0 : DeviceInfo.getVersionCode(context);
    }

    /**
     * Null when there is no context or the package lookup fails; getSignatureInfo turns that null
     * into "".
     */
    private static PackageInfo packageInfo(int flags) {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 推送前置检查：应用通知是否打开。
     */
    public static void checkPushPre(SDKCallBack.Cpp cpp) {
        Context context = context();
        // Without a context the check reports false rather than skipping the callback.
        boolean enabled = context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        SDKLog.i("checkPushPre notifications enabled: " + enabled);
        if (cpp != null) {
            cpp.result(enabled);
        }
    }

    /**
     * 回到前台：清掉缓存的电话字段，下次重新读取（权限可能已变）。
     */
    public static void onResume() {
        // Clears every cached telephony field at once, so the next read of each one goes back to
        // TelephonyManager.
        cache.clear();
    }
}
