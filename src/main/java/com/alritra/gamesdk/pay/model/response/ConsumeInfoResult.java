/*
 * Reads the product a diamond consume reply names.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.model.response.ResultBase;

import org.json.JSONObject;

/**
 * consume 回包（cmd=consume）：扣了钻石的商品。result 里没有 prodId 时 consumeInfo 为 null。
 */
public class ConsumeInfoResult extends ResultBase<ConsumeInfoResult> {
    public ConsumeInfo consumeInfo;

    public static class ConsumeInfo {
        public String prodId;
    }

    @Override
    protected void parseResult(JSONObject json) {
        // has() checks only the key, so "prodId":"" still builds a ConsumeInfo with an empty id.
        // With no result object the whole reply arrives here, so a top-level prodId counts too.
        if (json == null || !json.has("prodId")) {
            return;
        }
        ConsumeInfo info = new ConsumeInfo();
        info.prodId = json.optString("prodId");
        consumeInfo = info;
    }
}
