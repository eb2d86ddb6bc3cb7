/*
 * Fixed set of five event kinds, each mapped to a lowercase wire string.
 */
package com.calrivik.log.ebarton;

/**
 * 事件类型，getEventType 的值作为事件的 "type" 字段发送。
 */
public enum EventType {
    TRACK("track"),
    PROFILE("profile"),
    SDK("sdk"),
    LOGIN("login"),
    PAY("pay");

    private final String eventType;

    EventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the wire string; for example, PAY gives "pay".
     */
    public String getEventType() {
        return eventType;
    }
}
