/*
 * Calls the static SNSWrapper.launchMiniPrograme on the main thread; url, path and share_type
 * (default 0) are read when the post runs.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunLaunchMiniPrograme extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> SNSWrapper.launchMiniPrograme(str(map, "url"), str(map, "path"), num(map, "share_type", 0)));
    }
}
