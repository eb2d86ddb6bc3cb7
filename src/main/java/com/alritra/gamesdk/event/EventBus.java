/*
 * Holds one static, process-wide table from topic to handlers; subscribe adds to it and publish
 * walks it.
 */
package com.alritra.gamesdk.event;

import com.alritra.gamesdk.util.SDKLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 内部的事件总线（主题名见 EventConsts）。一个主题可以有多个订阅者；publish 在调用线程上同步地、
 * 按订阅顺序把数据交给该主题的每个订阅者，全部交完才返回。数据可以为 null。
 */
public class EventBus {

    private static final Map<String, List<EventHandler<?>>> handlers = new ConcurrentHashMap<>();

    public static <T> void subscribe(String topic, EventHandler<T> handler) {
        if (topic == null || handler == null) {
            return;
        }
        // computeIfAbsent creates each topic's list once, even when subscribes run at the same
        // time; adding the same handler twice makes it run twice per publish.
        handlers.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<EventHandler<?>>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public static void publish(String topic, Object payload) {
        List<EventHandler<?>> list = topic == null ? null : handlers.get(topic);
        if (list == null || list.isEmpty()) {
            SDKLog.i("event [" + topic + "] has no subscriber");
            return;
        }
        // The copy-on-write list iterates a snapshot, so a handler subscribed during a publish is
        // first called on the next one; an exception from a handler stops the remaining handlers
        // and reaches the publisher.
        for (EventHandler<?> handler : list) {
            ((EventHandler<Object>) handler).call(payload);
        }
    }
}
