/*
 * Caches two Retrofit interfaces, one signed and one plain, each created lazily under the instance
 * lock. get flattens a Bundle into a string map, picks the matching cached interface and hands
 * both to ApiAdapter.
 */
package com.alritra.gamesdk.data;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.api.SDKWrapper;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 通用请求：任意地址（绝对 URL）的 GET，经 ApiAdapter 发出（网络在 Schedulers.io()，结果回主线程）。
 * Api 用 SDKWrapper.getRetrofit(encrypt) 建（带公共参数；encrypt 时加签名 code），换服务器后 refreshApi 重建。
 */
public class ApiHelper {

    public interface Api {
        @FormUrlEncoded
        @POST
        Observable<JsonObject> post(@Url String url, @FieldMap HashMap<String, String> params);

        @GET
        Observable<JsonObject> get(@Url String url, @QueryMap HashMap<String, String> params);
    }

    private Api api;
    private Api encryptApi;

    private ApiHelper() {
    }

    private static final class Holder {
        private static final ApiHelper INS = new ApiHelper();
    }

    public static ApiHelper getInstance() {
        return Holder.INS;
    }

    /**
     * 服务器变了：丢掉已建的 Api，下次请求时重建。
     */
    public synchronized void refreshApi() {
        // Clearing both fields is enough: the next getApi builds new ones from the Retrofit that
        // SDKWrapper returns at that time.
        api = null;
        encryptApi = null;
    }

    /**
     * Creation happens under the lock, so concurrent first requests share one instance instead of
     * each building their own.
     */
    private synchronized Api getApi(boolean encrypt) {
        if (encrypt) {
            if (encryptApi == null) {
                encryptApi = SDKWrapper.getInstance().getRetrofit(true).create(Api.class);
            }
            return encryptApi;
        }
        if (api == null) {
            api = SDKWrapper.getInstance().getRetrofit(false).create(Api.class);
        }
        return api;
    }

    public Observable<JSONObject> get(String url, Bundle params, boolean encrypt) {
        return get(url, params, encrypt, null);
    }

    /**
     * @param retryTimes 重试次数，null 用 ApiAdapter 的默认值
     */
    public Observable<JSONObject> get(String url, Bundle params, boolean encrypt, Integer retryTimes) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Values go through String.valueOf, so an Integer 5 becomes "5" and true becomes
                // "true". A null value stays null under its key.
                map.put(key, value == null ? null : String.valueOf(value));
            }
        }
        ApiAdapter.Builder builder = ApiAdapter.Builder.anApiAdapter()
                .withUrl(url)
                .withMap(map)
                .withApi(getApi(encrypt));
        // Null keeps ApiAdapter's default retry count; any number, including 0, is set explicitly.
        if (retryTimes != null) {
            builder.withRetryTimes(retryTimes);
        }
        return builder.build().get();
    }
}
