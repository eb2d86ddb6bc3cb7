/*
 * Immutable holder for the product type to query.
 */
package com.alritra.gamesdk.model;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * ExtendAPI.queryAllProductDetailsAsync 的参数：查询哪类商品（SUBS 为订阅，其余为应用内商品）。
 */
public class QueryAllProductDetailsParams {

    private final PayEventData.ProductType type;

    public QueryAllProductDetailsParams(PayEventData.ProductType type) {
        // Stored as given; null is not rejected here.
        this.type = type;
    }

    public PayEventData.ProductType getType() {
        return type;
    }
}
