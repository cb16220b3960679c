/*
 * Sorts player event classes into four severity lists under the tag BitmovinPlayer, for the
 * LoggingEventConfig contract. Each list holds KClass references, so an entry names an event class
 * rather than an instance. As a data object there is a single shared instance, and its toString is
 * its own name. Error and warning each hold one class, info holds most events and debug holds
 * four.
 */
package com.bitmovin.player.core.logging

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import kotlin.reflect.KClass

internal data object PlayerLoggingEventConfig : LoggingEventConfig {
    override val tag = "BitmovinPlayer"

    override val errorEvents: List<KClass<*>> = listOf(
        PlayerEvent.Error::class,
    )

    override val warningEvents: List<KClass<*>> = listOf(
        PlayerEvent.Warning::class,
    )

    /**
     * Holds 52 classes, covering ad, cast, cue, playback-state, source, stall, time-shift and VR
     * events; a player event class that appears in none of the four lists is given no level by
     * this object.
     */
    override val infoEvents: List<KClass<*>> = listOf(
        PlayerEvent.Active::class,
        PlayerEvent.AdBreakStarted::class,
        PlayerEvent.AdBreakFinished::class,
        PlayerEvent.AdClicked::class,
        PlayerEvent.AdError::class,
        PlayerEvent.AdFinished::class,
        PlayerEvent.AdLinearityChanged::class,
        PlayerEvent.AdManifestLoad::class,
        PlayerEvent.AdManifestLoaded::class,
        PlayerEvent.AdQuartile::class,
        PlayerEvent.AdScheduleChanged::class,
        PlayerEvent.AdScheduled::class,
        PlayerEvent.AdSkipped::class,
        PlayerEvent.AdStarted::class,
        PlayerEvent.AudioPlaybackQualityChanged::class,
        PlayerEvent.CastAvailable::class,
        PlayerEvent.CastStart::class,
        PlayerEvent.CastStarted::class,
        PlayerEvent.CastStopped::class,
        PlayerEvent.CastWaitingForDevice::class,
        PlayerEvent.CueEnter::class,
        PlayerEvent.CueExit::class,
        PlayerEvent.Destroy::class,
        PlayerEvent.DroppedVideoFrames::class,
        PlayerEvent.DvrWindowExceeded::class,
        PlayerEvent.Impression::class,
        PlayerEvent.Inactive::class,
        PlayerEvent.Info::class,
        PlayerEvent.LicenseValidated::class,
        PlayerEvent.Metadata::class,
        PlayerEvent.Muted::class,
        PlayerEvent.Paused::class,
        PlayerEvent.PlaybackFinished::class,
        PlayerEvent.Play::class,
        PlayerEvent.Playing::class,
        PlayerEvent.PlaylistTransition::class,
        PlayerEvent.Ready::class,
        PlayerEvent.RenderFirstFrame::class,
        PlayerEvent.Seek::class,
        PlayerEvent.Seeked::class,
        PlayerEvent.SourceAdded::class,
        PlayerEvent.SourceRemoved::class,
        PlayerEvent.StallEnded::class,
        PlayerEvent.StallStarted::class,
        PlayerEvent.TimeShift::class,
        PlayerEvent.TimeShifted::class,
        PlayerEvent.Unmuted::class,
        PlayerEvent.VideoPlaybackQualityChanged::class,
        PlayerEvent.VideoSizeChanged::class,
        PlayerEvent.VrStereoChanged::class,
        PlayerEvent.VrViewingDirectionChange::class,
        PlayerEvent.VrViewingDirectionChanged::class,
    )

    /**
     * Holds four classes; DownloadFinished here is the PlayerEvent class, a separate entry from
     * the SourceEvent class of the same name at debug level in SourceLoggingEventConfig.
     */
    override val debugEvents: List<KClass<*>> = listOf(
        PlayerEvent.CastTimeUpdated::class,
        PlayerEvent.FrameAboutToBeRendered::class,
        PlayerEvent.TimeChanged::class,
        PlayerEvent.DownloadFinished::class,
    )
}
