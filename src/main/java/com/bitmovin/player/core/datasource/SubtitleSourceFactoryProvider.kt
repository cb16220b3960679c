/*
 * Creates the two kinds of subtitle source factories used by the subtitle builder. The progressive
 * factory parses through a dedicated extractor, and the other factory takes whole subtitle
 * configurations.
 */
package com.bitmovin.player.core.datasource

import S7.n_2
import S7.r_2
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaSource
import com.bitmovin.player.core.exoplayer.SubtitleMediaSource

internal class SubtitleSourceFactoryProvider {
    fun createProgressiveSourceFactory(
        dataSourceFactory: DataSource.Factory,
        subtitleFormat: Format,
        subtitleParserFactory: r_2,
    ): ProgressiveMediaSource.Factory {
        // A new parser is created for the given format on each call, so each factory gets its own
        // parser.
        val parser = subtitleParserFactory.create(subtitleFormat)

        // Wrapping the parser-backed extractor in SingleExtractorsFactory makes the progressive
        // source use it for every URI instead of detecting a format.
        val singleSubtitleExtractorFactory =
            SingleExtractorsFactory(n_2(parser, subtitleFormat))

        return ProgressiveMediaSource.Factory(
            dataSourceFactory,
            singleSubtitleExtractorFactory,
        )
    }

    fun createDataSourceFactory(
        dataSourceFactory: DataSource.Factory,
    ): SubtitleMediaSource.Factory {
        // Only the data source factory is needed here, with the format supplied later by the
        // subtitle passed to createMediaSource.
        return SubtitleMediaSource.Factory(dataSourceFactory)
    }
}
