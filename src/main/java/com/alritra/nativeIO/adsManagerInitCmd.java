/*
 * Bridge command whose only effect is a debug log of the received map.
 */
package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

import java.util.Map;

public class adsManagerInitCmd extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "adsManagerInitCmd " + map);
    }
}
