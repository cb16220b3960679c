/*
 * Event fixed to IN_APP_DISPLAY whose getData always returns null, so no payload exists.
 */
package inapp;

import events.EventType;

import payload.EventData;

public final class InAppDisplayEvent implements EventDescriptor {

   public final EventType eventType = EventType.IN_APP_DISPLAY;

   @Override
   public EventType getEventType() {
      return this.eventType;
   }

   @Override
   public EventData getData() {
      return null;
   }
}
