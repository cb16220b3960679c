/*
 * Describes an event by its EventType and an EventData payload that may be null.
 */
package inapp;

import payload.EventData;

import events.EventType;

public interface EventDescriptor {

    EventType getEventType();
    EventData getData();

}
