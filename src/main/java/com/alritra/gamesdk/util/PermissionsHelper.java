/*
 * Checks runtime permissions and requests only the missing ones. Both public methods share one
 * scan that lists the permissions not granted, in input order.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。
 */
public class PermissionsHelper {

    /**
     * 全部已授予时为 true。
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        return missing(context, permissions).isEmpty();
    }

    /**
     * 全部已授予时返回 true；否则提示 tips，向系统申请缺少的权限（结果经 onRequestPermissionsResult 以
     * requestCode 回来），返回 false。context 不是 Activity 时无法申请，只返回 false。
     */
    public static boolean checkAndRequestPermissions(Context context, String[] permissions, String tips, int requestCode) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        if (!TextUtils.isEmpty(tips)) {
            // The tip is shown even when the request cannot be made.
            SDKToast.Toast(tips);
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        } else {
            SDKLog.e("cannot request permissions without an activity: " + missing);
        }
        return false;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // A null array counts as nothing missing, so both methods then report true.
        if (permissions == null) {
            return missing;
        }
        for (String permission : permissions) {
            // A null context marks every permission missing. The result is then false, and since
            // it is not an Activity, nothing is requested.
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
