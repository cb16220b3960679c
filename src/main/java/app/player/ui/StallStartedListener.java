package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;

import fr.zenrevan.nrj.video.VideoPlayerService;

import app.player2.VideoState;

public final class StallStartedListener implements EventListener {
   public final VideoPlayerService service;

   public StallStartedListener(VideoPlayerService service) {
      this.service = service;
   }

   @Override
   public final void onEvent(Event event) {
      var playerService = this.service;
      var videoUrl = playerService.getCurrentVideoUrl();
      // Without a current URL there is nothing to attach the buffering state to, so the stall is
      // ignored.
      if (videoUrl != null) {
         playerService.getVideoPlaybackRepository().updatePlaybackState(new VideoState.Buffering(videoUrl, null));
      }
   }
}
