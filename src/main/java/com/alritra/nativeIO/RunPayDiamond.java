package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

/** 钻石充值：支付（校验 uid），结果以 payDiamond_ret 回给游戏。 */
public class RunPayDiamond extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SDKAPI.getIns().pay(str(map, "productId"), str(map, "productName"), str(map, "productCount"), str(map, "uid"),
                num(map, "bizId", -1), str(map, "extraInfo"),
                (code, result) -> reply(NativeOut.nativeOutProtocol.payDiamond_ret, code, result));
    }
}
