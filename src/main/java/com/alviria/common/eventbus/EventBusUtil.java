/*
 * Wraps the default EventBus so callers can register, unregister and post without tracking the
 * registration state themselves.
 */
package com.alviria.common.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具类. Events are posted plainly, not sticky: a kept logout or stop event would be
 * replayed to the next subscriber.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws if an object is registered twice, so this check makes repeated register
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering an object that is not registered is likewise skipped.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
