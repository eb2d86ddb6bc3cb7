package com.alritra.gamesdk.data;

import com.calrivik.log.logapi.IGASDK;

import okhttp3.OkHttpClient;

/**
 * 统计 SDK 实例与 HTTP 客户端的挂接点：injectGAInstance 记下当前的统计实例；
 * injectOkhttpClientBuilder 在 SDK 的 OkHttp 客户端建立时调用，原样返回 builder 供链式调用。
 */
public class IDMappingManager {

    private static final IDMappingManager INSTANCE = new IDMappingManager();
    /**
     * volatile so that an instance set on one thread is seen on others.
     */
    private volatile IGASDK gasdk;

    private IDMappingManager() {
    }

    public static IDMappingManager instance() {
        return INSTANCE;
    }

    public void injectGAInstance(IGASDK gasdk) {
        this.gasdk = gasdk;
    }

    public OkHttpClient.Builder injectOkhttpClientBuilder(OkHttpClient.Builder builder) {
        // Returns the same builder unchanged, so the caller can keep chaining.
        return builder;
    }
}
