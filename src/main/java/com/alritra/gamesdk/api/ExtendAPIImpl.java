/*
 * Implements the product-detail query by sending an action JSON to SDKAPI's thirdExtend and
 * translating its Extend result codes into ExtendCallBack codes. getIns returns one shared
 * instance, created lazily by a holder class.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.model.QueryAllProductDetailsParams;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAPIImpl implements ExtendAPI {

    protected static ExtendAPI getIns() {
        return CREATOR.INS;
    }

    @Override
    public void queryAllProductDetailsAsync(QueryAllProductDetailsParams params, final ExtendCallBack<String> callBack) {
        // A null params fails at once, and the failure is reported only when a callback was given.
        if (params == null) {
            if (callBack != null) {
                callBack.onResult(ExtendCallBack.CODE_FAIL, null, "miss param");
            }
            return;
        }

        // Substituting a logging callback for a null one lets both branches below report without
        // null checks.
        final ExtendCallBack cb = callBack != null ? callBack : new ExtendCallBack<String>() {
            @Override
            public void onResult(int code, String s, String msg) {
                SDKLog.d("code:" + code + ",result:" + s + ",errorMsg:" + msg);
            }
        };

        // Only SUBS selects the subscription action; every other type value takes the in-app
        // branch.
        if (params.getType() == PayEventData.ProductType.SUBS) {//查询subs product
            JSONObject json = new JSONObject();
            try {
                json.put("action", "ACTION_GET_SUBS_SKU_DETAILS_LIST");
            } catch (JSONException e) {
                e.printStackTrace();
                cb.onResult(ExtendCallBack.CODE_FAIL, null, e.getMessage());
                return;
            }
            SDKAPI.getIns().thirdExtend(json.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {
                    // Only EXTEND_CODE_SUCCESS counts as success and passes s as the result. Any
                    // other code reports CODE_FAIL with s as the message, so the role of the text
                    // depends on the code.
                    if (code == SDKCallBack.Extend.EXTEND_CODE_SUCCESS) {
                        cb.onResult(ExtendCallBack.CODE_SUCC, s, null);
                    } else {
                        cb.onResult(ExtendCallBack.CODE_FAIL, null, s);
                    }
                }
            });
        } else {//默认查询inapp product
            JSONObject json = new JSONObject();
            try {
                json.put("action", "ACTION_GET_SKU_DETAILS_LIST");
            } catch (JSONException e) {
                e.printStackTrace();
                cb.onResult(ExtendCallBack.CODE_FAIL, null, e.getMessage());
                return;
            }
            SDKAPI.getIns().thirdExtend(json.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {
                    if (code == SDKCallBack.Extend.EXTEND_CODE_SUCCESS) {
                        cb.onResult(ExtendCallBack.CODE_SUCC, s, null);
                    } else {
                        cb.onResult(ExtendCallBack.CODE_FAIL, null, s);
                    }
                }
            });
        }

    }


    private static final class CREATOR {
        private static final ExtendAPI INS = new ExtendAPIImpl();
    }
}
