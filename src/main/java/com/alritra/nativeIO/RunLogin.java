/*
 * Chooses between two SNSWrapper.Login overloads depending on whether the message has sdkName.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

/** 带 sdkName 时由该渠道登录，否则走 SDK 的登录（singleEnable）。 */
public class RunLogin extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        String sdkName = str(map, "sdkName");
        if (sdkName != null) {
            SNSWrapper.getInstance().Login(sdkName);
        } else {
            // Only a JSON true counts; false, an absent key or the string "true" all give false.
            SNSWrapper.getInstance().Login(Boolean.TRUE.equals(map.get("singleEnable")));
        }
    }
}
