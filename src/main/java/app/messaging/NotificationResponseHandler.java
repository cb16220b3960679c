/*
 * Listener that reacts to a push notification response by wrapping the message's send id in an
 * EpisodeListState.DirectOpen and passing it to trySend on sendChannel.
 */
package app.messaging;

import Jk.B0_2;
import org.jetbrains.annotations.NotNull;
import push.NotificationContext;
import push.NotificationListener;
import push.NotificationResponse;

public final class NotificationResponseHandler implements NotificationListener {
   @NotNull
   public final B0_2 sendChannel;

   public NotificationResponseHandler(@NotNull B0_2 sendChannel) {
      super();
      this.sendChannel = sendChannel;
   }

   @Override
   public final void onNotificationResponse(@NotNull NotificationResponse response, @NotNull NotificationContext context) {
      String sendId = response.message.getSendId();
      // Responses whose message has no send id produce no event.
      if (sendId != null) {
         final EpisodeListState event = new EpisodeListState.DirectOpen(sendId);
         // The value trySend returns is not checked.
         sendChannel.trySend_JP2dKIU(event);
      }
   }
}
