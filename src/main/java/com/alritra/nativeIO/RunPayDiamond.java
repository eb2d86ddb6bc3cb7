/*
 * Reads productId, productName, productCount, uid, bizId (default -1) and extraInfo through
 * RunCmd.pay.
 */
package com.alritra.nativeIO;

import java.util.Map;

/** 钻石充值：支付（校验 uid），结果以 payDiamond_ret 回给游戏。 */
public class RunPayDiamond extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        pay(map, NativeOut.nativeOutProtocol.payDiamond_ret);
    }
}
