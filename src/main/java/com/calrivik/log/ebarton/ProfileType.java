package com.calrivik.log.ebarton;

/**
 * 用户属性操作的类型，getEventType 的值作为 PROFILE 事件的事件名。
 */
public enum ProfileType {
    ;

    public String getEventType() {
        // For a constant FOO this returns "foo".
        return name().toLowerCase();
    }
}
