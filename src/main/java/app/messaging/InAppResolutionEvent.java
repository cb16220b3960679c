/*
 * Event descriptor whose payload is the JSON map given at construction and whose event type is
 * always ErrorDetails.IN_APP_RESOLUTION, set in the constructor.
 */
package app.messaging;

import events.ErrorDetails;
import inapp.EventDescriptor;
import json.JsonMap;
import json.JsonValue;
import org.jetbrains.annotations.NotNull;

public final class InAppResolutionEvent implements EventDescriptor {
   @NotNull
   public static final EmptyStateScreen Companion = new EmptyStateScreen();
   @NotNull
   public final JsonMap data;
   @NotNull
   public final ErrorDetails eventType;

   public InAppResolutionEvent(@NotNull JsonMap data) {
      super();
      this.data = data;
      this.eventType = ErrorDetails.IN_APP_RESOLUTION;
   }

   @Override
   @NotNull
   public final JsonValue getData() {
      // Returns the stored map itself, typed as JsonValue, not a copy.
      return this.data;
   }

   @Override
   public final ErrorDetails getEventType() {
      return this.eventType;
   }
}
