/*
 * Checks four build and filesystem signs of an emulator, stores the outcome as a two-entry map,
 * and hands out copies of it. getAntiMap runs the check lazily when init has not run yet. Both
 * methods lock the single instance, so a reader never sees a half-built map.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模拟器检测：init 时检查一次系统构建信息和模拟器特有的设备文件，结果随 token 登录上报：
 * isEmulator（"1"/"0"）与 emulatorHits（命中的检查项，逗号分隔）。
 */
public class AntiEmulatorUtil {

    private static final String[] QEMU_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so"};

    private static AntiEmulatorUtil instance;
    private HashMap<String, String> antiMap;

    private AntiEmulatorUtil() {
    }

    public static synchronized AntiEmulatorUtil getInstance() {
        if (instance == null) {
            instance = new AntiEmulatorUtil();
        }
        return instance;
    }

    public synchronized void init(Activity act) {
        List<String> hits = new ArrayList<>();
        if (Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator"))) {
            hits.add("fingerprint");
        }
        if (Build.MODEL != null && (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for"))) {
            hits.add("model");
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || "vbox86".equals(Build.HARDWARE)) {
            hits.add("hardware");
        }
        // The qemu check adds at most one hit, stopping at the first file that exists.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                hits.add("qemu");
                break;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isEmulator", hits.isEmpty() ? "0" : "1");
        // Hits keep check order: model and qemu give "model,qemu". No hits give "" together with
        // isEmulator "0".
        map.put("emulatorHits", android.text.TextUtils.join(",", hits));
        antiMap = map;
        SDKLog.i("anti emulator: " + map);
    }

    /**
     * 检测结果的新副本，调用方可以往里加参数。
     */
    public synchronized HashMap<String, String> getAntiMap() {
        if (antiMap == null) {
            init(null);
        }
        // Returns a copy, so parameters a caller adds never reach the stored result.
        return new HashMap<>(antiMap);
    }
}
