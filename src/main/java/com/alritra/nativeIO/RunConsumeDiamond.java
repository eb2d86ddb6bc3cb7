/*
 * Takes the same product fields as the pay commands but calls SDKAPI.consumeDiamond.
 */
package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

/** 钻石消耗（校验 uid），结果以 consumeDiamond_ret 回给游戏。 */
public class RunConsumeDiamond extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // bizId becomes -1 when it is absent or not a number, and absent strings become null,
        // matching RunCmd.pay.
        SDKAPI.getIns().consumeDiamond(str(map, "productId"), str(map, "productName"), str(map, "productCount"),
                str(map, "uid"), num(map, "bizId", -1), str(map, "extraInfo"),
                (code, result) -> reply(NativeOut.nativeOutProtocol.consumeDiamond_ret, code, result));
    }
}
