/*
 * Tests EventBusUtil's register, send and unregister using a Receiver whose sticky main-thread
 * subscriber records each event type. The counts are asserted straight after each send, which
 * requires main-thread delivery to happen within sendEvent. tearDown unregisters both receivers so
 * neither stays registered after the test.
 */
package com.alviria.common.eventbus;

import com.alviria.AppTestRunner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Events reach the subscribers registered when they are sent, and only those.
 */
@RunWith(AppTestRunner.class)
public class EventBusUtilTest {
    private final Receiver first = new Receiver();
    private final Receiver later = new Receiver();

    /**
     * Subscribes as the app's screens do: the raw Event, sticky, on the main thread.
     */
    public static class Receiver {
        /**
         * Event types in arrival order, so a repeated delivery would show as two entries.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEvent(Event event) {
            types.add(event.getEventType());
        }
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(first);
        EventBusUtil.unregister(later);
    }

    @Test
    public void sentEventsAreDeliveredOnceAndNotReplayed() {
        EventBusUtil.register(first);
        // A screen whose view is built twice registers twice: still one delivery.
        EventBusUtil.register(first);
        EventBusUtil.sendEvent(new Event(1010));
        assertEquals(1, first.types.size());
        assertEquals(1010, (int) first.types.get(0));

        // A logout sent before the next screen registers is not replayed to it.
        EventBusUtil.register(later);
        // A count of zero shows the event sent before registering was not replayed, even though
        // the subscriber is sticky.
        assertEquals(0, later.types.size());
        EventBusUtil.sendEvent(new Event<>(100052, "edited"));
        assertEquals(1, later.types.size());

        // Unregistering the same receiver twice must not throw.
        EventBusUtil.unregister(first);
        EventBusUtil.unregister(first);
        EventBusUtil.sendEvent(new Event(10031));
        // first keeps only its two earlier events, while later gets 10031 as its second.
        assertEquals(2, first.types.size());
        assertEquals(2, later.types.size());
    }
}
