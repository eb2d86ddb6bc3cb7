/*
 * Produces ParamsBuilder instances prefilled with the process-wide session UUID, the current order
 * and login track IDs, and any registered common parameters, all held in static state. Callers set
 * track IDs and common parameters first, because newInstance copies whatever is current when it
 * runs, so later changes reach only builders made afterwards.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKParamsBuilder {

    private static String current_login_trackId;
    private static String current_order_trackId;
    private static final String current_sessionId = UUID.randomUUID().toString();//sessionId 整个生命周期同一个

    private static final String sdk_c_version = "v2.0.233.20231115_release";
    private static final String sdk_c_framework = "hall37";

    /**
     * HashMap iteration order is unspecified, so common parameters are appended in no fixed order.
     */
    private static final Map<String, String> gaCommonParams = new HashMap<>();

    private SDKParamsBuilder() {

    }

    public static ParamsBuilder newInstance() {
        // A null track ID becomes an empty string, so every builder carries all three keys even
        // before any setter has run.
        ParamsBuilder paramsBuilder = ParamsBuilder.newInstance()
                .append(SDKLogEventKey.SDK_SESSION_ID, current_sessionId)
                .append(SDKLogEventKey.SDK_ORDER_TRACK_ID, current_order_trackId == null ? "" : current_order_trackId)
                .append(SDKLogEventKey.SDK_LOGIN_TRACK_ID, current_login_trackId == null ? "" : current_login_trackId);

        if (!gaCommonParams.isEmpty()) {
            for (Map.Entry<String, String> entry : gaCommonParams.entrySet()) {
                paramsBuilder.append(entry.getKey(), entry.getValue());
            }
        }

        return paramsBuilder;
    }

    public static void addGACommonParams(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            gaCommonParams.put(key, value);
        }
    }

    /**
     * Copies props without the empty checks of the single-pair overload, so empty keys or values
     * in props are stored and later appended.
     */
    public static void addGACommonParams(HashMap<String, String> props) {
        gaCommonParams.putAll(props);
    }

    public static void setLoginTrackId(String loginTrackId) {
        // Null or empty IDs are ignored, so a set track ID can be replaced but not cleared;
        // setting "a" and then "" leaves "a".
        if (!TextUtils.isEmpty(loginTrackId)) {
            SDKParamsBuilder.current_login_trackId = loginTrackId;
        }
    }

    public static void setOrderTrackId(String orderTrackId) {
        if (!TextUtils.isEmpty(orderTrackId)) {
            SDKParamsBuilder.current_order_trackId = orderTrackId;
        }
    }


    public static String getLoginTrackId() {
        return current_login_trackId;
    }

    public static String getOrderTrackId() {
        return current_order_trackId;
    }

    public static String getSessionId() {
        return current_sessionId;
    }

    public static String getSdkClientVersion() {
        return sdk_c_version;
    }

    public static String getSdkFramework() {
        return sdk_c_framework;
    }


}
