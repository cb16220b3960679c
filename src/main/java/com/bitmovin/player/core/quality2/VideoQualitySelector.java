/*
 * Maps media formats to VideoQuality objects, reports quality switches as VideoQualityChanged
 * events, and raises a MediaFiltered warning for formats left out of playback. At construction it
 * first runs the base initialize() and then sets the track selector's viewport from the resolution
 * source. Relabelling goes through withId, which keeps each quality's id and replaces only its
 * label.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.trackselection.m_2;
import com.bitmovin.media3.exoplayer.trackselection.n_2;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.quality.BaseQualitySelector;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.ManagedSource;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.util.ResolutionSource;

public class VideoQualitySelector extends BaseQualitySelector implements VideoQualityBase {

    @Override
    public void onQualityChanged(Quality oldQuality, Quality newQuality) {
        // Both casts throw ClassCastException if a non-video Quality arrives.
        emitQualityChanged((VideoQuality) oldQuality, (VideoQuality) newQuality);
    }

    @Override
    public VideoQuality toQuality(Format format) {
        // The bitrate goes through integer division, so a 1280x720 format at 2499999 gives the
        // label 1280x720, 2499kbps.
        String label = format.width + "x" + format.height + ", " + (format.bitrate / 1000) + "kbps";
        String id = format.id;
        if (id == null) {
            // A null format id is replaced by generateId(), so every quality built here has an id.
            id = generateId();
        }
        return new VideoQuality(id, label, format.bitrate, format.averageBitrate, format.peakBitrate, format.codecs, format.frameRate, format.width, format.height);
    }

    @Override
    public Quality createLabeledQuality(Quality quality, String id) {
        return withId((VideoQuality) quality, id);
    }

    private void setViewport(int width, int height) {
        // Copies the current parameters into a builder and changes only the viewport, so the other
        // selector settings carry over.
        n_2 parameters = trackSelector.getParameters();
        m_2 parametersBuilder = new m_2(parameters);
        parametersBuilder.setViewportSize(width, height, true);
        trackSelector.setParameters(new n_2(parametersBuilder));
    }

    @Override
    public boolean isSupportedMimeType(String mimeType) {
        // This is a substring match: video/mp4 passes, while audio/mp4 and null do not.
        return mimeType != null && mimeType.contains("video");
    }

    /**
     * Keeps the id and every other field, but uses the second argument as the label.
     */
    public VideoQuality withId(VideoQuality videoQuality, String id) {
        return new VideoQuality(videoQuality.getId(), id, videoQuality.getBitrate(), videoQuality.getAverageBitrate(), videoQuality.getPeakBitrate(), videoQuality.getCodec(), videoQuality.getFrameRate(), videoQuality.getWidth(), videoQuality.getHeight());
    }

    @Override
    public void selectTrack(ManagedSource source, Format format) {
        // Without a source there is no sender for the warning, so nothing is reported.
        if (source == null) {
            return;
        }
        source.getSourceEventSender().send(new SourceEvent.Warning(SourceWarningCode.MediaFiltered, "The video quality with ID " + format.id + ", codecs " + format.codecs + ", width " + format.width + ", height " + format.height + " and bitrate " + format.bitrate + " was filtered out of the playback session", null));
    }
    public void emitQualityChanged(VideoQuality oldQuality, VideoQuality newQuality) {
        eventEmitter.emit(new SourceEvent.VideoQualityChanged(oldQuality, newQuality));
    }
    public VideoQualitySelector(PlayerEventSource eventEmitter, ResolutionSource resolutionSource, PlaylistSources sourceScheduler, CacheKey adaptationSetVariantMapping, MediaPlayerCore mediaPlayer, AdAwareTrackSelector trackSelector) {
        super(2, VideoQualityBase.AUTO_QUALITY, eventEmitter, sourceScheduler, adaptationSetVariantMapping, mediaPlayer, trackSelector);

        initialize();
        // The viewport is read from the resolution source only here, once, after initialize().
        // Later resolution changes are not applied anywhere in this class.
        setViewport(resolutionSource.getResolution().getWidth(), resolutionSource.getResolution().getHeight());
    }
}
