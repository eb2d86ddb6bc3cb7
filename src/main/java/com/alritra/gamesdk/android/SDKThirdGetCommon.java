/*
 * Sends a signed GET through ApiHelper (encrypt true, ApiAdapter's default retries) and turns the
 * Rx result into one callback: a success code with a JSON string, or a failure code with error
 * text.
 */
package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 通过服务端取第三方应用的信息(s2s)：GET url（带公共参数和签名），回调服务端回包的 result 部分。
 */
public class SDKThirdGetCommon {
    private static final SDKThirdGetCommon ins = new SDKThirdGetCommon();

    public static SDKThirdGetCommon getIns() {
        return ins;
    }

    /**
     * 成功时 cb(0, result 的 JSON)，回包没有 result 时为整个回包；请求失败时 cb(1, 错误信息)。
     */
    public void getCommon(String url, Bundle params, final SDKCallBack.GetThirdCommon cb) {
        ApiHelper.getInstance().get(url, params, true, null).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.toString(), e);
                // On failure the payload is the exception's text, not JSON, so callers must check
                // the code before parsing.
                cb.callback(SDKCallBack.GetThirdCommon.GET_CODE_FAILED, e.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject result = json.optJSONObject("result");
                // If the reply is {"result":{"n":1}}, the callback gets {"n":1}. A reply without a
                // result object is passed on whole.
                cb.callback(SDKCallBack.GetThirdCommon.GET_CODE_SUCCESS, (result != null ? result : json).toString());
            }
        });
    }
}
