/*
 * Reads productId, productName, productCount and extraInfo from the message.
 */
package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

/** 单机商品：支付（不校验 uid），结果以 buyDanjiProduct_ret 回给游戏。 */
public class RunBuyDanjiProudct extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // Unlike RunCmd.pay, no uid or bizId is sent and extraInfo comes after the callback; the
        // callback's code and result are forwarded unchanged.
        SDKAPI.getIns().pay(str(map, "productId"), str(map, "productName"), str(map, "productCount"),
                (code, result) -> reply(NativeOut.nativeOutProtocol.buyDanjiProduct_ret, code, result), str(map, "extraInfo"));
    }
}
