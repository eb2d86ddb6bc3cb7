package com.alritra.gamesdk.event;

/**
 * EventBus 的订阅者：call 收到发布的数据（类型由主题约定）。
 */
public interface EventHandler<T> {
    /**
     * Runs on the publishing thread before publish returns. t may be null.
     */
    void call(T t);
}
