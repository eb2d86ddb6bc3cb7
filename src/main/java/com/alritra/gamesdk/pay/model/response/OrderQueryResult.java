/*
 * Reads an order's status into a QueryInfo.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.pay.model.QueryInfo;

import org.json.JSONObject;

/**
 * queryOrder 回包：订单状态，有 result 就有 queryInfo。
 */
public class OrderQueryResult extends ResultBase<OrderQueryResult> {
    public QueryInfo queryInfo;

    @Override
    protected void parseResult(JSONObject json) {
        // ResultBase passes the whole reply when there is no result object, so queryInfo is still
        // built then, with "" fields unless the keys sit at the top level.
        if (json == null) {
            return;
        }
        QueryInfo info = new QueryInfo();
        // optString gives "" for missing keys, so these fields are never null.
        info.action = json.optString("action");
        info.info = json.optString("info");
        info.content = json.optString("content");
        queryInfo = info;
    }
}
