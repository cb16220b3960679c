/*
 * Tracks the video qualities of a cast session through two CastEventHandler listeners, one for
 * each cast event type, which call the static dispatch methods and reach the private handlers. An
 * available-qualities event replaces the quality list. A remote change updates currentQuality and
 * emits a VideoQualityChanged event. The listeners are registered at construction and removed in
 * dispose, before the base class is disposed.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.casting.PlayerState;
import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.events.ErrorCallback;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.quality.AbstractQualityController;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.event.PrivateCastEvent;

public class CastVideoQualityTracker extends AbstractQualityController implements PlaybackQualitySource {
  /**
   * Index 0 routes GetAvailableVideoQualities and index 1 routes RemoteVideoQualityChanged.
   * dispose removes these same instances, so the fields must keep pointing at what was registered.
   */
  private final ErrorCallback qualitiesListener = new CastEventHandler(this, 0);
  private final ErrorCallback changeListener = new CastEventHandler(this, 1);

  @Override
  public Quality relabel(Quality quality, String str) {
    return withId((VideoQuality) quality, str);
  }

  /**
   * Copies every field of the given quality and keeps its id, but uses str as the label (the
   * second constructor argument).
   */
  public VideoQuality withId(VideoQuality videoQuality, String str) {
    return new VideoQuality(videoQuality.getId(), str, videoQuality.getBitrate(), videoQuality.getAverageBitrate(), videoQuality.getPeakBitrate(), videoQuality.getCodec(), videoQuality.getFrameRate(), videoQuality.getWidth(), videoQuality.getHeight());
  }

  private void handleAvailableQualities(PrivateCastEvent.GetAvailableVideoQualities getAvailableVideoQualities) {
    updateQualities(getAvailableVideoQualities.getVideoQualities());
  }

  private void handleRemoteQualityChanged(PrivateCastEvent.RemoteVideoQualityChanged remoteVideoQualityChanged) {
    // An event without a target id gives nothing to switch to, so it is dropped before any lookup.
    if (remoteVideoQualityChanged.getTargetQualityId() == null) {
      return;
    }

    VideoQuality videoQuality = (VideoQuality) findQuality(remoteVideoQualityChanged.getTargetQualityId());
    VideoQuality videoQuality2 = (VideoQuality) findQuality(remoteVideoQualityChanged.getSourceQualityId());
    // Skips an unknown target and a no-op change where source and target resolve to the same
    // instance. The source may resolve to null, and that null then becomes the event's old
    // quality.
    if (videoQuality == null || videoQuality == videoQuality2) {
      return;
    }
    this.currentQuality = videoQuality;
    this.eventBus.emit(
            new SourceEvent.VideoQualityChanged(videoQuality2, videoQuality));
  }

  public CastVideoQualityTracker(CastMessagingService castMessagingService, PlayerEventSource eventBus, PlaylistSources sourceScheduler) {
    super(VideoQualityBase.AUTO_QUALITY, castMessagingService, eventBus, sourceScheduler);

    // This call comes after super(...) because the listener fields are only assigned once the
    // super constructor returns.
    registerListeners();
  }

  public static void dispatchAvailableQualities(CastVideoQualityTracker tracker, PrivateCastEvent.GetAvailableVideoQualities event) {
    tracker.handleAvailableQualities(event);
  }

  public static void dispatchRemoteQualityChanged(CastVideoQualityTracker tracker, PrivateCastEvent.RemoteVideoQualityChanged event) {
    tracker.handleRemoteQualityChanged(event);
  }

  @Override // com.bitmovin.player.core.quality.AbstractQualityController, com.bitmovin.player.base.internal.Disposable
  public void dispose() {
    this.castEventRegistry.removeListener(this.qualitiesListener);
    this.castEventRegistry.removeListener(this.changeListener);
    super.dispose();
  }

  @Override
  public void registerListeners() {
    super.registerListeners();
    this.castEventRegistry.addTypedListener(PrivateCastEvent.GetAvailableVideoQualities.class, this.qualitiesListener);
    this.castEventRegistry.addTypedListener(PrivateCastEvent.RemoteVideoQualityChanged.class, this.changeListener);
  }

  @Override
  public VideoQuality getPlaybackVideoData() {
    // The field is read once into a local, so the null check and the call see the same object. The
    // method returns null while the field is unset.
    PlayerState playerState = this.playerState;
    if (playerState != null) {
      return playerState.getPlaybackVideoData();
    }
    return null;
  }
}
