/*
 * Asks SNSWrapper to delete the friend with the message's uid, read as text.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunDeleteFriend extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().deleteFriend(str(map, "uid"));
    }
}
