/*
 * Reads productId, productName, productCount, uid, bizId (default -1) and extraInfo through
 * RunCmd.pay.
 */
package com.alritra.nativeIO;

import java.util.Map;

/** 直购金币：支付（校验 uid），结果以 buyCoinDirect_ret 回给游戏。 */
public class RunBuyCoinDirect extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        pay(map, NativeOut.nativeOutProtocol.buyCoinDirect_ret);
    }
}
