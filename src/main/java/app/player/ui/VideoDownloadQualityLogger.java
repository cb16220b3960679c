/*
 * Logs each change of the video quality being downloaded as a debug line under the
 * VideoPlayerService tag, with old and new labels. The listener keeps no state, so a single
 * INSTANCE can serve every registration.
 */
package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.video.quality.VideoQuality;

import timber.log.Timber;

public final class VideoDownloadQualityLogger implements EventListener {
   public static final VideoDownloadQualityLogger INSTANCE = new VideoDownloadQualityLogger();

   @Override
   public final void onEvent(Event event) {
      // Registering this listener for any other event type makes this cast throw
      // ClassCastException.
      SourceEvent.VideoDownloadQualityChanged changed = (SourceEvent.VideoDownloadQualityChanged)event;
      Timber.Forest logger = Timber.Forest;
      logger.tag("VideoPlayerService");
      String newLabel = null;
      VideoQuality quality = changed.getOldVideoQuality();
      String oldLabel;
      if (quality != null) {
         oldLabel = quality.getLabel();
      } else {
         oldLabel = null;
      }

      quality = changed.getNewVideoQuality();
      if (quality != null) {
         newLabel = quality.getLabel();
      }

      // A missing old or new quality prints as "null", because string concatenation turns the null
      // label into that text.
      logger.d("VideoDownloadQualityChanged: " + oldLabel + " -> " + newLabel);
   }
}
