/*
 * Handles a cast-stop player event by logging under the VideoPlayerService tag and clearing the
 * video casting flag in the service's playback repository. No tracking call is made here.
 */
package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;

import fr.zenrevan.nrj.video.VideoPlayerService;

import timber.log.Timber;

public final class CastStoppedListener implements EventListener {
   public final VideoPlayerService service;

   public CastStoppedListener(VideoPlayerService service) {
      this.service = service;
   }

   @Override
   public final void onEvent(Event event) {
      Timber.Forest logger = Timber.Forest;
      logger.tag("VideoPlayerService");
      logger.d("Cast stopped - enabling audio CastPlayer");
      this.service.getVideoPlaybackRepository().updateVideoCastingState(false);
   }
}
