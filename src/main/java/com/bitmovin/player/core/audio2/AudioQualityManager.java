/*
 * Keeps the audio quality list and the current audio quality in step with cast events. The
 * constructor registers two AudioQualityListener instances: one replaces the quality list, and the
 * other moves the current quality and emits AudioQualityChanged on the event bus. State such as
 * currentQuality, playerState and castEventRegistry lives in AbstractQualityController, and
 * dispose detaches both listeners.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.casting.PlayerState;
import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.events.ErrorCallback;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.quality.AbstractQualityController;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.event.PrivateCastEvent;

public class AudioQualityManager extends AbstractQualityController implements PlaybackAudioProvider {

    /**
     * Index 0 routes GetAvailableAudioQualities here. The same instance must reach removeListener
     * in dispose, which is why it is held in a field.
     */
    private final ErrorCallback getAvailableListener = new AudioQualityListener(this, 0);
    private final ErrorCallback remoteChangeListener = new AudioQualityListener(this, 1);


    @Override
    public Quality relabel(Quality quality, String str) {
        return withLabel((AudioQuality) quality, str);
    }
    /**
     * Returns a new AudioQuality that copies every field except the label, which becomes str, and
     * leaves the original untouched.
     */
    public AudioQuality withLabel(AudioQuality audioQuality, String str) {
        return new AudioQuality(audioQuality.getId(), str, audioQuality.getBitrate(), audioQuality.getAverageBitrate(), audioQuality.getPeakBitrate(), audioQuality.getCodec(), audioQuality.getChannelCount());
    }
    private void handleAvailableAudioQualities(PrivateCastEvent.GetAvailableAudioQualities getAvailableAudioQualities) {
        updateQualities(getAvailableAudioQualities.getAudioQualities());
    }
    private void handleRemoteAudioQualityChanged(PrivateCastEvent.RemoteAudioQualityChanged changeEvent) {
        // A change without a target id is ignored entirely.
        if (changeEvent.getTargetQualityId() != null) {
            AudioQuality newQuality = (AudioQuality) findQuality(changeEvent.getTargetQualityId());
            AudioQuality oldQuality = (AudioQuality) findQuality(changeEvent.getSourceQualityId());
            // Identity comparison: an unknown target (null), or a target that resolves to the same
            // object as the source, leaves state alone and emits nothing. If only the source id
            // resolves to null, oldQuality is null and the event still fires with a null old
            // value.
            if (newQuality == null || newQuality == oldQuality) {
                return;
            }
            // State is updated before the event is emitted, so listeners that read the current
            // quality see the new one.
            currentQuality = newQuality;
            eventBus.emit(new SourceEvent.AudioQualityChanged(oldQuality, newQuality));
        }
    }

    public AudioQualityManager(CastMessagingService castMessagingService,PlayerEventSource eventSource,PlaylistSources playlistSources) {
        // The shared auto placeholder goes up as this controller's automatic quality. Listeners
        // are registered in the constructor, so each instance reacts to cast events until dispose
        // runs.
        super(AudioQualityComponent.autoQuality, castMessagingService, eventSource, playlistSources);
        registerListeners();
    }

    public static void onRemoteAudioQualityChanged(AudioQualityManager audioQualityManager, PrivateCastEvent.RemoteAudioQualityChanged changeEvent) {
        audioQualityManager.handleRemoteAudioQualityChanged(changeEvent);
    }
    public static void onAvailableAudioQualities(AudioQualityManager audioQualityManager, PrivateCastEvent.GetAvailableAudioQualities getAvailableAudioQualities) {
        audioQualityManager.handleAvailableAudioQualities(getAvailableAudioQualities);
    }

    @Override
    public void dispose() {
        // Removes the same instances that registerListeners added, before the superclass tears
        // itself down.
        castEventRegistry.removeListener(getAvailableListener);
        castEventRegistry.removeListener(remoteChangeListener);
        super.dispose();
    }
    @Override
    public void registerListeners() {
        // Superclass listeners are added first, then the two audio-specific ones, each keyed by
        // its event class.
        super.registerListeners();
        castEventRegistry.addTypedListener(PrivateCastEvent.GetAvailableAudioQualities.class, getAvailableListener);
        castEventRegistry.addTypedListener(PrivateCastEvent.RemoteAudioQualityChanged.class, remoteChangeListener);
    }
    @Override
    public AudioQuality getPlaybackAudioData() {
        // The field is read once into a local, so the null check and the call use the same value;
        // without player state the result is null.
        PlayerState playerState = this.playerState;
        if (playerState != null) {
            return playerState.getPlaybackAudioData();
        }
        return null;
    }
}
