/*
 * Sorts source event classes into error, warning, info and debug lists under the tag
 * BitmovinSource for the LoggingEventConfig contract, as a single data object instance. Error
 * holds one class, warning two, info twenty-six covering quality, track, load, metadata and period
 * changes, and debug one.
 */
package com.bitmovin.player.core.logging

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import kotlin.reflect.KClass

internal data object SourceLoggingEventConfig : LoggingEventConfig {
    override val tag = "BitmovinSource"

    override val errorEvents: List<KClass<*>> = listOf(
        SourceEvent.Error::class,
    )

    /**
     * RetryPlaybackAttempt is listed beside Warning, so a retry attempt sits at warning level
     * rather than with errors or info events.
     */
    override val warningEvents: List<KClass<*>> = listOf(
        SourceEvent.Warning::class,
        SourceEvent.RetryPlaybackAttempt::class,
    )

    /**
     * Audio, video and subtitle events each appear in added, changed, removed and plural-changed
     * forms, so a new variant of one family must be added here to get a level.
     */
    override val infoEvents: List<KClass<*>> = listOf(
        SourceEvent.AudioDownloadQualityChanged::class,
        SourceEvent.AudioQualitiesChanged::class,
        SourceEvent.AudioQualityAdded::class,
        SourceEvent.AudioQualityChanged::class,
        SourceEvent.AudioQualityRemoved::class,
        SourceEvent.AudioTrackAdded::class,
        SourceEvent.AudioTrackChanged::class,
        SourceEvent.AudioTrackRemoved::class,
        SourceEvent.AudioTracksChanged::class,
        SourceEvent.DrmDataParsed::class,
        SourceEvent.DurationChanged::class,
        SourceEvent.Info::class,
        SourceEvent.Load::class,
        SourceEvent.Loaded::class,
        SourceEvent.MetadataParsed::class,
        SourceEvent.PeriodChanged::class,
        SourceEvent.SubtitleTrackAdded::class,
        SourceEvent.SubtitleTrackChanged::class,
        SourceEvent.SubtitleTrackRemoved::class,
        SourceEvent.SubtitleTracksChanged::class,
        SourceEvent.Unloaded::class,
        SourceEvent.VideoDownloadQualityChanged::class,
        SourceEvent.VideoQualitiesChanged::class,
        SourceEvent.VideoQualityAdded::class,
        SourceEvent.VideoQualityChanged::class,
        SourceEvent.VideoQualityRemoved::class,
    )

    override val debugEvents: List<KClass<*>> = listOf(
        SourceEvent.DownloadFinished::class,
    )
}
