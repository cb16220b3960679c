package app.player.ui;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.SourceEvent;

import fr.zenrevan.nrj.video.VideoPlayerService;

import player.config.VideoUrl;

public final class SourceLoadedListener implements EventListener {
   public final VideoPlayerService service;

   public SourceLoadedListener(VideoPlayerService service) {
      this.service = service;
   }

   @Override
   public final void onEvent(Event event) {
      // Replaces currentVideoUrl on every load; StallStartedListener reports buffering only while
      // it is non-null.
      service.setCurrentVideoUrl(VideoUrl.Companion.fromStringOrNull_FErq0vA(((SourceEvent.Loaded)event).getSource().getConfig().getUrl()));
      // A newly loaded source starts unpaused.
      this.service.setPaused(false);
   }
}
