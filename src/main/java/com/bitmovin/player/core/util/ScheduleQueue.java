/*
 * Keeps scheduled events in a list that stays sorted on insert, and reports them to a listener as
 * a position moves. All state changes except setting the listener happen under the object's lock.
 * advanceTo handles continuous progress by reporting events in the range between the previous and
 * the new position. jumpTo handles seeks by reporting events that cover the new position but not
 * the old one. lastPosition links the two, and -1 means no position is known yet.
 */
package com.bitmovin.player.core.util;

import collections.CollectionAccessKt;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function2;

public final class ScheduleQueue implements Scheduler {
    private boolean disabled;
    private Function2 listener;
    private final List items;
    private long lastPosition;

    public ScheduleQueue() {
        this.items = new ArrayList();
        this.lastPosition = -1L;
    }

    // Notifies the events whose range lies between the last known position and the new one.
    @Override
    public synchronized void advanceTo(long position) {
        // In three cases the position is only recorded: the first call after construction or
        // reset, any backward move, and any call while disabled. For example, moving back to 300
        // after 500 reports nothing.
        if (this.disabled || this.lastPosition == -1 || this.lastPosition > position) {
            this.lastPosition = position;
            return;
        }
        if (!this.items.isEmpty()) {
            for (ScheduledEvent scheduledEvent : (List<ScheduledEvent>) CollectionAccessKt.toList(SortedListKt.selectInRange(this.items, this.lastPosition, position))) {
                Function2 currentListener = getListener();
                if (currentListener != null) {
                    currentListener.invoke(Long.valueOf(scheduledEvent.getStartTime()), scheduledEvent.getPayload());
                }
            }
        }
        this.lastPosition = position;
    }

    public final Function2 getListener() {
        return this.listener;
    }

    // Notifies the events that cover the new position but did not cover the previous one.
    @Override
    public synchronized void jumpTo(long position) {
        if (!this.disabled) {
            Iterable iterable = this.items;
            java.util.ArrayList matching = new java.util.ArrayList();
            for (Object next : iterable) {
                if (SortedListKt.isInRange((ScheduledEvent) next, position)) {
                    if (!SortedListKt.isInRange((ScheduledEvent) next, this.lastPosition)) {
                        matching.add(next);
                    }
                }
            }
            for (ScheduledEvent scheduledEvent : (List<ScheduledEvent>) CollectionAccessKt.toList(matching)) {
                Function2 currentListener = getListener();
                if (currentListener != null) {
                    currentListener.invoke(Long.valueOf(scheduledEvent.getStartTime()), scheduledEvent.getPayload());
                }
            }
        }
        // The position is recorded even while disabled, so a later advanceTo starts its range from
        // here.
        this.lastPosition = position;
    }

    @Override
    public synchronized void schedule(Object payload, long startTime, long duration) {
        SortedListKt.insertSorted(this.items, new ScheduledEvent(payload, startTime, duration));
    }

    @Override
    public void setListener(Function2 listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void reset() {
        // Only forgets the position. Scheduled events stay until clear, and the next advanceTo
        // just records its position.
        this.lastPosition = -1;
    }

    @Override
    public synchronized void clear() {
        this.items.clear();
    }

    @Override
    public synchronized void disable() {
        this.disabled = true;
    }

    @Override
    public synchronized void enable() {
        this.disabled = false;
    }
}
