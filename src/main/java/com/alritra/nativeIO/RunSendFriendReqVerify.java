/*
 * Passes vInfo as text and vAllow as an int, 0 when absent or non-numeric; 1.0 becomes 1.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunSendFriendReqVerify extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().sendFriendReqVerify(str(map, "vInfo"), num(map, "vAllow", 0));
    }
}
