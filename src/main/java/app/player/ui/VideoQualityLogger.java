/*
 * Logs source video quality changes as "old -> new" labels under the VideoPlayerService tag
 * through one stateless INSTANCE.
 */
package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.SourceEvent;

import timber.log.Timber;

public final class VideoQualityLogger implements EventListener {
   public static final VideoQualityLogger INSTANCE = new VideoQualityLogger();

   @Override
   public final void onEvent(Event event) {
      SourceEvent.VideoQualityChanged changed = (SourceEvent.VideoQualityChanged)event;
      Timber.Forest logger = Timber.Forest;
      logger.tag("VideoPlayerService");
      // Each side is null-checked inline, so an absent quality prints as "null" rather than
      // throwing.
      logger.d("VideoQualityChanged: " + (changed.getOldVideoQuality() != null ? changed.getOldVideoQuality().getLabel() : null) + " -> " + (changed.getNewVideoQuality() != null ? changed.getNewVideoQuality().getLabel() : null));
   }
}
