/*
 * Extends EventSource with clear and two push overloads, one for plain events and one for ad
 * events.
 */
package event.queue;

import analytics.dtos.AdEvent;
import analytics.dtos.Event;

public interface EventQueue extends EventSource {
    void clear();

    @Override
    AdEvent popAdEvent();

    @Override
    Event popEvent();

    void push(AdEvent adEvent);

    void push(Event event);
}
