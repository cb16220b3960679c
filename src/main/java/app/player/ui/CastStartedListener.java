/*
 * Handles a cast-start player event. It marks video as casting in the service's playback
 * repository. When tracking properties exist, it also reports the cast with their content id and
 * content to the lazily held tracking callback.
 */
package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;

import fr.zenrevan.nrj.video.VideoPlayerService;
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps;

import timber.log.Timber;

public final class CastStartedListener implements EventListener {
   public final VideoPlayerService service;

   public CastStartedListener(VideoPlayerService service) {
      this.service = service;
   }

   @Override
   public final void onEvent(Event event) {
      Timber.Forest logger = Timber.Forest;
      // Timber's tag applies only to the next log call, so it must come right before d.
      logger.tag("VideoPlayerService");
      logger.d("Cast started - disabling audio CastPlayer");
      this.service.getVideoPlaybackRepository().updateVideoCastingState(true);
      VideoTrackingProps trackingProps = this.service.getCurrentTrackingProps();
      // Without tracking props the casting flag still changes, but nothing is tracked.
      if (trackingProps != null) {
         this.service.getTrackingCallbackLazy().getValue().onVideoCast(trackingProps.getAvContentId(), trackingProps.getAvContent());
      }
   }
}
