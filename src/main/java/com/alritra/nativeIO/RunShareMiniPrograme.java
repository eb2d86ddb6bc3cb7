/*
 * Reads seven fields inside a main-thread post and passes them to the static
 * SNSWrapper.shareMiniPrograme; share_type defaults to 0 and absent strings become null.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunShareMiniPrograme extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> SNSWrapper.shareMiniPrograme(str(map, "url"), num(map, "share_type", 0), str(map, "title"),
                str(map, "info"), str(map, "imgPath"), str(map, "imgUrl"), str(map, "id")));
    }
}
