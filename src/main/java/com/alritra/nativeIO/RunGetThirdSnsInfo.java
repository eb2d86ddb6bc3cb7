/*
 * Passes sdkName, userId and userPwd as text, with null for absent keys, to
 * SNSWrapper.getThirdSnsInfo.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunGetThirdSnsInfo extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().getThirdSnsInfo(str(map, "sdkName"), str(map, "userId"), str(map, "userPwd"));
    }
}
