package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;

import fr.zenrevan.nrj.video.VideoPlayerService;

import app.player2.IdlePlaybackState;

public final class PlayerDestroyListener implements EventListener {
   public final VideoPlayerService service;

   public PlayerDestroyListener(VideoPlayerService service) {
      this.service = service;
   }

   @Override
   public final void onEvent(Event event) {
      // After destroy the state is idle and the URL is cleared, so later stalls report nothing.
      this.service.getVideoPlaybackRepository().updatePlaybackState(IdlePlaybackState.INSTANCE);
      this.service.setCurrentVideoUrl(null);
   }
}
