package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

/** 直购金币：支付（校验 uid），结果以 buyCoinDirect_ret 回给游戏。 */
public class RunBuyCoinDirect extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SDKAPI.getIns().pay(str(map, "productId"), str(map, "productName"), str(map, "productCount"), str(map, "uid"),
                num(map, "bizId", -1), str(map, "extraInfo"),
                (code, result) -> reply(NativeOut.nativeOutProtocol.buyCoinDirect_ret, code, result));
    }
}
