/*
 * Subscribes two handlers to one topic and one to another, then publishes once: the list must hold
 * both handlers' results in subscription order as soon as publish returns, so delivery is
 * synchronous and ordered, and the other topic's handler is never called.
 */
package com.alritra.gamesdk.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    @Test
    public void publishReachesEverySubscriberOfTheTopicBeforeReturning() {
        List<String> got = new ArrayList<>();
        EventBus.subscribe("BUS_TEST", (EventHandler<String>) s -> got.add("first:" + s));
        EventBus.subscribe("BUS_TEST", (EventHandler<String>) s -> got.add("second:" + s));
        EventBus.subscribe("BUS_OTHER", (EventHandler<String>) s -> got.add("other:" + s));

        EventBus.publish("BUS_TEST", "pay");

        assertEquals(Arrays.asList("first:pay", "second:pay"), got);
    }
}
