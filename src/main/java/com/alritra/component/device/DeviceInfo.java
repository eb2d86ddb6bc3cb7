/*
 * Process-wide singleton that reports device and app facts: hardware and OS fields from Build,
 * package versions from PackageManager, carrier and network state from system services, and a
 * random UUID kept in SharedPreferences. init must run first, because every instance method reads
 * the stored context. getDeviceId posts its work to the main thread and reports three values
 * through one UniqueIdListener: the OAID, a GAID that is always empty, and android_id.
 */
package com.alritra.component.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alritra.component.listener.UniqueIdListener;
import com.alritra.component.oaid.Oaid;

import java.util.UUID;

/**
 * 设备信息。init 可以多次调用；getDeviceId 在主线程异步回调 OAID、GAID 和 android_id（不使用 IMEI）。
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private static final String SP_NAME = "alritra_device";
    private static final String KEY_LOCAL_UUID = "local_uuid";

    /**
     * Bound to the main looper, so the getDeviceId task starts on the main thread whatever thread
     * the caller is on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a context set by init on one thread is seen by getters on other threads. It
     * holds the application context rather than the caller's, so no Activity is kept alive.
     */
    private volatile Context mContext;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 依次回调 OAID、GAID，最后是 android_id。
     */
    public void getDeviceId(final UniqueIdListener listener) {
        // Captured before posting, so the task uses the context present at call time even if init
        // runs again before the task runs.
        final Context context = mContext;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The OAID result is forwarded with its arguments reordered: vaid moves after msg,
                // and aaid is dropped.
                Oaid.getOaid(context, new Oaid.AppIdsUpdater() {
                    @Override
                    public void onIdsAvalid(boolean ok, String oaid, String vaid, String aaid, String msg) {
                        listener.onOAIDAvalid(ok, oaid, msg, vaid);
                    }
                });
                // 没有 Google Play 服务，GAID 不可用
                listener.onGAID(true, "");
                // Runs after getOaid returns and after onGAID(true, ""), which reports a limited,
                // empty advertising ID.
                listener.onDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        });
    }

    /**
     * 本地保存的随机 UUID，未同意隐私协议时用作设备 ID。
     */
    public String getLocalUUID() {
        return getSavedUUID(mContext, KEY_LOCAL_UUID);
    }

    /**
     * 设备信息文件里 key 下保存的随机 UUID，第一次取时生成并保存。
     */
    public static synchronized String getSavedUUID(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(key, null);
        // The first call for a key generates a UUID and saves it. apply writes to disk in the
        // background but updates the in-memory values at once, so the next call returns the same
        // string. The method lock stops two first calls in this process from creating different
        // values.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public int getVersionCode() {
        return getVersionCode(mContext);
    }

    /**
     * context 所属应用的 versionCode，取不到为 0。
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Returns 0 when getPackageInfo finds no package for this context's name.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo(mContext, mContext.getPackageName());
        return info == null ? "" : info.versionName;
    }

    public String getGooglePlayServiceVersion() {
        // Empty string when the Google Play services package is not installed.
        PackageInfo info = getPackageInfo(mContext, "com.google.android.gms");
        return info == null ? "" : info.versionName;
    }

    public String getDeviceMetaValue() {
        return Build.FINGERPRINT;
    }

    public String getCarrier() {
        return getCarrier(mContext);
    }

    /**
     * 运营商名。
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the telephony service is unavailable.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * "wifi"、"mobile"、"other"，没有网络时为 "none"。
     */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none". A connected network of
        // another type, such as ethernet, returns "other".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags of 0 ask only for basic package fields. An unknown package name gives null
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
