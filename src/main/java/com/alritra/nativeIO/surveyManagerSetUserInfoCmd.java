/*
 * Bridge command that only writes the received map to the debug log.
 */
package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

import java.util.Map;

public class surveyManagerSetUserInfoCmd extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "surveyManagerSetUserInfoCmd " + map);
    }
}
