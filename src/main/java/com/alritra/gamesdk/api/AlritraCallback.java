package com.alritra.gamesdk.api;

/**
 * 平台接口的结果：code 0 成功，msg 为服务端返回的 JSON。
 */
public interface AlritraCallback {
    void onComplete(int code, String msg);
}
