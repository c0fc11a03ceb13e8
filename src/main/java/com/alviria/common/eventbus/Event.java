/*
 * Pairs an integer event type with an optional payload of type T; both are set only at
 * construction.
 */
package com.alviria.common.eventbus;

public class Event<T> {

    private int mEventType;
    private T mData;

    /**
     * Leaves the payload null, so getData returns null for type-only events.
     */
    public Event(int type) {
        mEventType = type;
    }

    public Event(int type, T data) {
        mEventType = type;
        mData = data;
    }

    public int getEventType() {
        return mEventType;
    }

    public T getData() {
        return mData;
    }

}
