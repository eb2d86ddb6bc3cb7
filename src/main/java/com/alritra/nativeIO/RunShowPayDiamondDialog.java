package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

import java.util.Map;

/** 本包没有对应的实现：只记日志。 */
public class RunShowPayDiamondDialog extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "showPayDiamondDialog " + map);
    }
}
