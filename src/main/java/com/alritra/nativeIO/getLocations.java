/*
 * Bridge command that wraps SNSWrapper.getLocations in onUiThread and never reads the map.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

/** 定位更新要在有 Looper 的线程上申请，所以转到界面线程。 */
public class getLocations extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> SNSWrapper.getInstance().getLocations());
    }
}
