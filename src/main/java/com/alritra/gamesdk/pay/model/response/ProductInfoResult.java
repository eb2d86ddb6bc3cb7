/*
 * Builds a ProductInfo with its pay types from a getPaytype or charge reply. Parsing stops early
 * when prodId is absent, and productInfo then stays null.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getPaytype 回包（以及 consume 回 cmd=charge 的回包）：商品及其支付方式。
 * result 里没有商品时 productInfo 为 null。
 */
public class ProductInfoResult extends ResultBase<ProductInfoResult> {
    public ProductInfo productInfo;

    @Override
    protected void parseResult(JSONObject json) {
        if (json == null || !json.has("prodId")) {
            return;
        }
        ProductInfo info = new ProductInfo();
        info.prodId = json.optString("prodId");
        info.prodName = json.optString("prodName");
        info.prodPrice = json.optString("prodPrice");
        // Defaults to 1 when the count is missing or not a number, so a reply with no prodCount
        // gives 1.
        info.prodCount = json.optInt("prodCount", 1);
        info.appInfo = json.optString("appInfo");
        info.userId = json.optString("userId");
        info.clientId = json.optString("clientId");
        info.types = new ArrayList<>();
        JSONArray types = json.optJSONArray("types");
        // The null check in the loop condition lets a missing types array give an empty list.
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject t = types.optJSONObject(i);
            // Entries that are not objects are skipped, so types can be shorter than the reply's
            // array.
            if (t == null) {
                continue;
            }
            PayType payType = new PayType();
            payType.paytype = t.optString("paytype");
            // Missing keys read as 0 and false, so {"paytype":"x"} gives isDefault 0 and switchPay
            // false.
            payType.isDefault = t.optInt("isDefault");
            payType.switchPay = t.optBoolean("switchPay");
            info.types.add(payType);
        }
        productInfo = info;
    }
}
