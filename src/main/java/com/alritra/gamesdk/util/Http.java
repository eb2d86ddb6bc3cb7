/*
 * Builds the parameters attached to SDK requests and the signature for POST bodies.
 * addStaticCommonParams returns a fresh map of app identity values on each call. addCommonParames
 * adds the current user id at send time. createUrlEncryptCode hashes a Bundle through
 * AlriTraUtil.desEncodeString and then MD5Util.
 */
package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * 请求公共参数与签名。
 * 公共参数的名字不与任何接口自己的参数同名（GET 拦截器用 setQueryParameter，同名会覆盖接口的值）。
 */
public class Http {

    /**
     * 固定的公共参数（SDKWrapper.init 末尾放进 GET/POST 公共参数表，之后每个请求都带）：
     * 应用身份，与统计 SDK 每条事件带的公共参数同名同值（GASDKMnanger.init）。
     */
    public static HashMap<String, String> addStaticCommonParams() {
        SDKWrapper sdk = SDKWrapper.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", sdk.getAppId());
        params.put("client_id", sdk.getClientId());
        params.put("package_name", sdk.getPackageName());
        params.put("game_id", sdk.getGameId());
        params.put("cloud_id", sdk.getCloudId());
        params.put("version_name", sdk.getVersionName());
        return params;
    }

    /**
     * 每个请求的公共参数：发请求时的会话状态，即当前登录的用户 ty_uid（未登录为 "0"，登出后为 ""）。
     * 写进传入的 map 并返回它（null 时新建）；调用方已给的同名参数不覆盖，所以对同一个 map 调多次结果不变。
     */
    public static HashMap<String, String> addCommonParames(HashMap<String, String> params) {
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : params;
        // containsKey is used, so even a null ty_uid given by the caller is kept. A map already
        // holding "42" keeps "42".
        if (!map.containsKey("ty_uid")) {
            String uid = SDKWrapper.getInstance().getUid();
            map.put("ty_uid", uid == null ? "" : uid);
        }
        return map;
    }

    /**
     * POST（JSON 体）请求的签名，与 SDKWrapper 给 GET 签名的算法相同：参数按键名排序拼成 k=v&k=v，
     * 经 AlriTraUtil.desEncodeString 后取 MD5。值取请求体里实际发送的值（null 按 "" 发送，故按 "" 签）；
     * 签名参数 code 自己不参与（重发时 Bundle 里已有上次的 code）。
     */
    public static String createUrlEncryptCode(Bundle params) {
        if (params == null) {
            return "";
        }
        Set<String> keySet = params.keySet();
        String[] keys = keySet.toArray(new String[0]);
        // Natural String order, so uppercase keys sort before lowercase ones.
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("code".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Bundle.getString gives null for a value that is not a String, so such a value is
            // signed as "".
            String value = params.getString(key);
            sb.append(key).append("=").append(value == null ? "" : value);
        }
        // For {b=2, a=1, code=x} the text is "a=1&b=2". That becomes a 64-character SHA-256 hex
        // string, then a 32-character MD5 hex string.
        return MD5Util.MD5(AlriTraUtil.desEncodeString(sb.toString()));
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }
}
