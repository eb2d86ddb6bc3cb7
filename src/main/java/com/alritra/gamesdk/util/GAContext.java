/*
 * Holds the context attached to analytics events, which is the channel type, version, update time,
 * event tips and a login track id, set through chainable setters that each return this. Two
 * setters take their values from a LoginEventData.Login, and copyOf builds a separate object, so
 * setters called on the copy leave the source unchanged.
 */
package com.alritra.gamesdk.util;

import android.text.TextUtils;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * Game analysis 服务用的context,用于跟踪是哪个渠道,哪个版本引起的日志
 */
public class GAContext {

    /**
     * 该消息产生时正在使用的渠道类型。
     */
    private String channelType;
    /**
     * 该消息产生时正在使用的渠道版本。
     */
    private String channelVersion;
    /**
     * 渠道版本的更新时间
     */
    private String channelUpdateTime;
    /**
     * 事件tips,比如用于表示是哪里发送的事件
     */
    private String eventTips;
    /**
     * 用于追踪一次登陆操作
     */
    private String loginTrackId;

    public String getEventTips() {
        return eventTips;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * GAContext().setChannelType(t).setEventTips(s).
     */
    public GAContext setEventTips(String eventTips) {
        this.eventTips = eventTips;
        return this;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public GAContext setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
        return this;
    }

    public String getChannelUpdateTime() {
        return channelUpdateTime;
    }

    public GAContext setChannelUpdateTime(String channelUpdateTime) {
        this.channelUpdateTime = channelUpdateTime;
        return this;
    }

    public String getChannelType() {
        return channelType;
    }

    public GAContext setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    /**
     * 通过SDK登陆返回的Login对象, 取出sdkName
     *
     * @param defaultV 如果sdkName 取出来不存在， 使用默认值
     */
    public GAContext setChannelTypeByLogin(LoginEventData.Login login, String defaultV) {
        // Example: a null login, or one whose sdkName is empty, stores defaultV; otherwise
        // login.sdkName is stored.
        this.setChannelType(login == null || TextUtils.isEmpty(login.sdkName) ? defaultV : login.sdkName);
        return this;
    }

    public String getLoginTrackId() {
        return loginTrackId;
    }

    public GAContext setLoginTrackId(String loginTrackId) {
        this.loginTrackId = loginTrackId;
        return this;
    }

    /**
     * A null login, a null extras map or an empty entry stores "" rather than null, so
     * getLoginTrackId does not return null after this call.
     */
    public GAContext setLoginTrackIdByLogin(LoginEventData.Login login) {
        // 从login的extra数据中取出loginTrackId
        setLoginTrackId(login != null && login.extras != null && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))
                ? login.extras.get("sdk_login_track_id") : "");
        return this;
    }


    /**
     * that must not be null. The fields are Strings, which cannot change, so copying their
     * references gives a copy that later setters on either object cannot affect.
     */
    public static GAContext copyOf(GAContext that) {
        GAContext gaContext = new GAContext();
        gaContext.setEventTips(that.eventTips);
        gaContext.setChannelType(that.channelType);
        gaContext.setChannelUpdateTime(that.channelUpdateTime);
        gaContext.setChannelVersion(that.channelVersion);
        gaContext.setLoginTrackId(that.loginTrackId);
        return gaContext;
    }
}
