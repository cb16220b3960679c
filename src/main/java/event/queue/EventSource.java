/*
 * Read side of an event queue: pops the next ad event or plain event.
 */
package event.queue;

import analytics.dtos.AdEvent;
import analytics.dtos.Event;

public interface EventSource {
    AdEvent popAdEvent();

    Event popEvent();
}
