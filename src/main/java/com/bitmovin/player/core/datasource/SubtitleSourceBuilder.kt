/*
 * Turns the configured subtitle tracks into playable subtitle media sources. Each track is checked
 * for type and URL, mapped to a subtitle and a format, and checked for support by both the player
 * and the parser factory. A source is then built through the provider, either progressive (parsed
 * by an extractor) or as a subtitle media source. Tracks that fail the support checks are dropped
 * after a source warning is sent.
 */
package com.bitmovin.player.core.datasource

import S7.r_2
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.exoplayer.LoadErrorRetryPolicy
import com.bitmovin.player.core.exoplayer.MediaPlayerCore

internal class SubtitleSourceBuilder(
    private val deficiencyService: SourceWarningSender,
    private val exoPlayer: MediaPlayerCore,
    private val subtitleMediaSourceFactoryProvider: SubtitleSourceFactoryProvider,
) : TrackSelector {
    override fun selectTracks(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory,
        subtitleParserFactory: r_2,
        progressive: Boolean,
        bitmovinLoadErrorHandlingPolicy: LoadErrorRetryPolicy,
    ): List<Pair<Format, MediaSource>> {
        // Tracks that are not text, or that have a null or empty URL, are skipped silently with no
        // warning. The output keeps the input order of the tracks that remain.
        return tracks.mapNotNull { subtitleTrack ->
            if (subtitleTrack.type != TrackType.Text || subtitleTrack.url.isNullOrEmpty()) return@mapNotNull null

            val subtitle = SubtitleMapper.toMediaItemSubtitle(subtitleTrack)
            val format = subtitle?.let { SubtitleMapper.toFormat(it) }
            // The format is only computed when mapping gave a subtitle. A null from either
            // mapping, or a format rejected by the player or the parser factory, sends a single
            // UnsupportedCodecOrFormat warning carrying the track URL.
            if (subtitle == null
                || format == null
                || !SubtitleMapper.isSubtitleSupported(exoPlayer, format)
                || !subtitleParserFactory.supportsFormat(format)
            ) {
                deficiencyService.sendWarning(SourceWarningCode.UnsupportedCodecOrFormat, null, subtitleTrack.url)
                return@mapNotNull null
            }

            // Both branches apply the same load error policy. The progressive branch builds an
            // item from the subtitle URI alone. The other branch passes the whole subtitle with an
            // unset duration, so no fixed duration is given to the source.
            val mediaSource = if (progressive) {
                subtitleMediaSourceFactoryProvider
                    .createProgressiveSourceFactory(dataSourceFactory, format, subtitleParserFactory)
                    .setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
                    .createMediaSource(MediaItem.fromUri(subtitle.uri.toString()))
            } else {
                subtitleMediaSourceFactoryProvider
                    .createDataSourceFactory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
                    .createMediaSource(subtitle, C.TIME_UNSET)
            }

            // The format is returned next to the source. Callers that only merge sources discard
            // it.
            return@mapNotNull format to mediaSource
        }
    }
}
