/*
 * Queries the product details asynchronously through the SDK's extend API.
 */
package com.alritra.nativeIO;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.model.QueryAllProductDetailsParams;

import java.util.Map;

/** 商品列表（type "subs" 为订阅，其余为应用内商品），以 getProductlist_ret 回给游戏。 */
public class RunGetProductlist extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // Any other value, or a missing type, falls back to CHARGE_DIRECT.
        PayEventData.ProductType type = "subs".equals(str(map, "type"))
                ? PayEventData.ProductType.SUBS : PayEventData.ProductType.CHARGE_DIRECT;
        // On code 0 the reply's result carries the SDK's result, otherwise its msg, so the game
        // reads a single field in either case.
        SDKAPI.getIns().getExtendAPI().queryAllProductDetailsAsync(new QueryAllProductDetailsParams(type),
                (code, result, msg) -> reply(NativeOut.nativeOutProtocol.getProductlist_ret, code, code == 0 ? result : msg));
    }
}
