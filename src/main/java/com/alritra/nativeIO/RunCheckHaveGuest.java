/*
 * Queries SNSWrapper.HasLocalAccount only to write the result to the debug log; the message fields
 * are unused.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.log.Log;

import java.util.Map;

/** 没有回包；游戏经 NativeIn.hasLocalAccount 同步读取。 */
public class RunCheckHaveGuest extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "checkHaveGuest " + SNSWrapper.getInstance().HasLocalAccount());
    }
}
