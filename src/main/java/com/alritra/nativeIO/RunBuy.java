package com.alritra.nativeIO;

import java.util.Map;

/** 支付（校验 uid），结果以 buy_ret 的 code、result 回给游戏。 */
public class RunBuy extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // Uses the shared uid-checked pay; bizId is -1 when absent.
        pay(map, NativeOut.nativeOutProtocol.buy_ret);
    }
}
