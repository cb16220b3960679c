/*
 * Holds the current media id and whether its playback event has already been reported;
 * shouldThrowEvent reads and updates both.
 */
package app.tracking;

public final class PlaybackEventThrottle {
   public boolean eventSent;
   public String mediaId;

   public PlaybackEventThrottle() {
   }

   /**
    * The int argument is unused, so state starts as it does with the no-argument constructor.
    */
   public PlaybackEventThrottle(int ignored) {
   }

   public final String getMediaId() {
      return this.mediaId;
   }

   public final void setMediaId(String mediaId) {
      this.mediaId = mediaId;
   }

   // Reports once per media id, when the position reaches 30000.
   public final boolean shouldThrowEvent(String mediaId, long position) {
      boolean isEmpty = mediaId == null || mediaId.length() == 0;

      if (isEmpty) {
         return false;
      } else {
         // A new id clears eventSent, so going back to an earlier id arms it again: A at 31000
         // gives true, A at 40000 gives false, B at 5000 gives false, then A at 30000 gives true.
         if (!mediaId.equals(this.mediaId)) {
            this.eventSent = false;
            this.mediaId = mediaId;
         }

         if (!this.eventSent && position >= 30000L) {
            this.eventSent = true;
            return true;
         } else {
            return false;
         }
      }
   }
}
