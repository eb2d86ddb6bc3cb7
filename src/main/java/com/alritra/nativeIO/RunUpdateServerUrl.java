/*
 * Bridge command that reads the "url" entry with str and passes it to SNSWrapper.updateServer.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunUpdateServerUrl extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().updateServer(str(map, "url"));
    }
}
