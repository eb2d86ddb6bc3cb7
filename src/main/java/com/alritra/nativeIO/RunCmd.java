package com.alritra.nativeIO;

import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKAPI;
import com.google.gson.Gson;

import org.json.JSONException;

import java.util.Map;

/**
 * One command of the native game, registered in NativeIn under its key. The map is Gson's
 * Map<String,Object> of the whole message ("cmd" included): numbers arrive as Double, nested
 * objects as maps. Each command is one shared instance and keeps no per-call state. It runs on the
 * native caller's thread, so a command that needs the UI thread posts itself there.
 */
public abstract class RunCmd {
    static final String TAG = "RunCmd";

    public abstract void run(Map<String, Object> map);

    /** The value as text: null when absent, a whole number without ".0", an object as JSON. */
    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        // A whole Double drops ".0", for example 5.0 becomes "5". Values past the long range clamp
        // to Long.MAX_VALUE.
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        // Booleans, fractions and nested maps become Gson JSON, for example 5.5 gives "5.5" and
        // {"a":1.0} stays with ".0".
        return new Gson().toJson(value);
    }

    static int num(Map<String, Object> map, String key, int def) {
        Object value = map.get(key);
        // Fractions truncate, so 3.9 becomes 3. A numeric string like "3" is not a Number and
        // yields def.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    static void onUiThread(Runnable runnable) {
        // Runs after run() returns; posts keep their order on the main looper.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A uid-checked pay of the message's product, answered under cmd. */
    static void pay(Map<String, Object> map, NativeOut.nativeOutProtocol cmd) {
        // bizId is -1 when it is missing or not a number.
        SDKAPI.getIns().pay(str(map, "productId"), str(map, "productName"), str(map, "productCount"), str(map, "uid"),
                num(map, "bizId", -1), str(map, "extraInfo"), (code, result) -> reply(cmd, code, result));
    }

    /** The answer of a command whose SDK call reports through a callback: cmd, code, result. */
    static void reply(NativeOut.nativeOutProtocol cmd, int code, String result) {
        // A null result leaves the "result" key out. This runs on the callback's thread until
        // callGame moves it.
        MapTool mapTool = new MapTool();
        try {
            mapTool.setCmd(cmd);
            mapTool.set("code", code);
            mapTool.set("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeOut.onCallNativeFunction(mapTool.getJsonstr());
    }
}
