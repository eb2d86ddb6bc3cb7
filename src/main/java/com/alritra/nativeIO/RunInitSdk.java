/*
 * Passes sdkName as text and appId as an int, 0 when missing or non-numeric.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.InitSdk;

import java.util.Map;

public class RunInitSdk extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        InitSdk.initSdk(str(map, "sdkName"), num(map, "appId", 0));
    }
}
