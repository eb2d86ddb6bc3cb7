package com.alritra.gamesdk.pay.model;

/**
 * 订单状态（queryOrder 回包）。action: success / process / fail / bug，其余按处理中算。
 * 字段默认 ""：QueryOrder 直接用 info、action，不判空。
 */
public class QueryInfo {
    /**
     * optString also gives "" for missing keys, so parsed values stay non-null too.
     */
    public String action = "";
    public String info = "";
    public String content = "";
}
