/*
 * Sends channel initialization and channel login events (start, fail, success) to the GASDK
 * tracker. Every report starts from getParamsBuilder, which copies the channel version, update
 * time, channel type and event tips from a GAContext, and then adds fields for that event. Init
 * events are tracked under the SDK event type without sdk_event_type, while login events go under
 * LOGIN with the login track id, channel type and a normal or abnormal marker. The class keeps no
 * state between calls.
 */
package com.alritra.gamesdk.util;

import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

public class SDKGAReportProxy {

    public SDKGAReportProxy() {}

    public void reportInitStart(GAContext context) {
        GASDKMnanger.getGASDK().track(EventType.SDK,
                "sdk_c_channel_init_start",
                getParamsBuilder(context));
    }

    /**
     * The channel's error code and message go under channel-specific keys.
     */
    public void reportInitFail(GAContext context, String errorCode, String errorMsg) {
        GASDKMnanger.getGASDK().track(EventType.SDK,
                "sdk_c_channel_init_fail",
                getParamsBuilder(context)
                        .append("sdk_channel_error_msg", errorMsg)
                        .append("sdk_channel_error_code", errorCode));
    }

    public void reportInitSucc(GAContext context) {
        GASDKMnanger.getGASDK().track(EventType.SDK,
                "sdk_c_channel_init_succ",
                getParamsBuilder(context));
    }

    public void reportLoginStart(GAContext context) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN,
                "sdk_c_login_by_channel_start",
                getParamsBuilder(context)
                        .append("sdk_login_track_id", context.getLoginTrackId())
                        .append("sdk_login_channel_type", context.getChannelType())
                        .append("sdk_event_type", "normal"));
    }

    /**
     * Login fields go to append without the emptiness check used for the common fields.
     */
    public void reportLoginFail(GAContext context, String errorCode, String errorMsg) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN,
                "sdk_c_login_by_channel_fail",
                getParamsBuilder(context)
                        .append("sdk_channel_error_code", errorCode)
                        .append("sdk_channel_error_msg", errorMsg)
                        .append("sdk_login_track_id", context.getLoginTrackId())
                        .append("sdk_login_channel_type", context.getChannelType())
                        .append("sdk_event_type", "abnormal"));
    }

    public void reportLoginSucc(GAContext context) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN,
                "sdk_c_login_by_channel_succ",
                getParamsBuilder(context)
                        .append("sdk_login_track_id", context.getLoginTrackId())
                        .append("sdk_login_channel_type", context.getChannelType())
                        .append("sdk_event_type", "normal"));
    }

    /**
     * Common fields are added only when non-empty, so a context with no update time simply leaves
     * that key out.
     */
    private ParamsBuilder getParamsBuilder(GAContext context) {
        ParamsBuilder paramsBuilder = SDKParamsBuilder.newInstance();
        appendKeyValue(paramsBuilder, "sdk_channel_version", context.getChannelVersion());
        appendKeyValue(paramsBuilder, "sdk_channel_update_time", context.getChannelUpdateTime());
        appendKeyValue(paramsBuilder, "sdk_channel_init_type", context.getChannelType());
        appendKeyValue(paramsBuilder, "sdk_event_tips", context.getEventTips());
        return paramsBuilder;
    }

    /**
     * Skips the pair when either the key or the value is null or empty.
     */
    private void appendKeyValue(ParamsBuilder paramsBuilder,
                                               String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            paramsBuilder.append(key, value);
        }
    }
}
