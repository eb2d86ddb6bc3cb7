/*
 * Posts SNSWrapper.rebootApp to the main looper instead of running it on the caller's thread.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunRebootApp extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> SNSWrapper.getInstance().rebootApp());
    }
}
