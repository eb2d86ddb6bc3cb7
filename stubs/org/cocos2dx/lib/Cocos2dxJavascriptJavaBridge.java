/*
 * STAND-IN for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge, the entry into the game's
 * script side, which cannot be had here. evalString records and logs each script call that reaches
 * the game (received() lists them, in order) and returns 0.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";
    private static final List<String> sReceived = new ArrayList<>();

    public static int evalString(String value) {
        synchronized (sReceived) {
            sReceived.add(value);
        }
        Log.i(TAG, "evalString: " + value);
        // Runs no script, unlike the engine's native call.
        return 0;
    }

    /** A copy of every string evalString received so far. */
    public static List<String> received() {
        synchronized (sReceived) {
            return new ArrayList<>(sReceived);
        }
    }
}
