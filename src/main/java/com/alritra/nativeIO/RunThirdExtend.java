/*
 * Passes strExtend and sdk as text; a nested object under strExtend is turned back into JSON by
 * str.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunThirdExtend extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().thirdExtend(str(map, "strExtend"), str(map, "sdk"));
    }
}
