/*
 * Logs each change of the video quality actually being played as a debug line under the
 * VideoPlayerService tag, showing old and new labels. It is stateless and exposed as a shared
 * INSTANCE.
 */
package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.media.video.quality.VideoQuality;

import timber.log.Timber;

public final class VideoPlaybackQualityLogger implements EventListener {
   public static final VideoPlaybackQualityLogger INSTANCE = new VideoPlaybackQualityLogger();

   @Override
   public final void onEvent(Event event) {
      // Only PlayerEvent.VideoPlaybackQualityChanged is accepted, and any other event fails this
      // cast.
      PlayerEvent.VideoPlaybackQualityChanged changed = (PlayerEvent.VideoPlaybackQualityChanged)event;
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

      // An absent quality appears as "null" on either side of the arrow.
      logger.d("VideoPlaybackQualityChanged: " + oldLabel + " -> " + newLabel);
   }
}
