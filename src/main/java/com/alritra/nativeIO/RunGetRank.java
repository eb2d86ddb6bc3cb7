/*
 * Passes rankId, start and end as text; numeric start 0 and end 9 arrive as "0" and "9".
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunGetRank extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().getRank(str(map, "rankId"), str(map, "start"), str(map, "end"));
    }
}
