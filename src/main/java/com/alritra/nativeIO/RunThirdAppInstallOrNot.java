/*
 * Logs the whole incoming message map and sends nothing back to the game.
 */
package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

import java.util.Map;

public class RunThirdAppInstallOrNot extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "third_app_install_or_not " + map);
    }
}
