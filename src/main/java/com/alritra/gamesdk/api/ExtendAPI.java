/*
 * Declares an asynchronous product-detail query whose outcome comes back through ExtendCallBack as
 * a status code, a result of the callback's type and a message.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.model.QueryAllProductDetailsParams;

/**
 * 联运扩展
 */
public interface ExtendAPI {
    /**
     * 查询联运商品信息异步结果状态码
     */
    interface ExtendCallBack<T> {
        int CODE_SUCC = 0;
        int CODE_FAIL = -1;
        int CODE_MISS_EXTEND = -2;//联运未复写

        void onResult(int code, T t, String msg);
    }

    /**
     * 查询所有Product详情失败状态码
     */
    int CODE_QUERY_ALL_PRODUCT_DETAIL_GET_BILLING_CODE_FAIL = 1;
    int CODE_QUERY_ALL_PRODUCT_DETAIL_GET_PRODUCT_DETAIL_FAIL = 2;

    /**
     * 异步查询所有的ProductDetail
     */
    void queryAllProductDetailsAsync(QueryAllProductDetailsParams params, ExtendCallBack<String> callBack);
}
