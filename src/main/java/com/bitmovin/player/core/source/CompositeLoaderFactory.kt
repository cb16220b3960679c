/*
 * Builds TrackTypeCompositeLoader instances through all three factory entry points. Each one gets
 * the configured rebuffering permission, and the most recent one is kept in activeLoader so other
 * code can read its per-track-type buffer positions.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.player.core.source2.CacheKey

internal class CompositeLoaderFactory(
    private val configService: CacheKey,
) : CompositeSequenceableLoaderFactory {

    /**
     * Replaced on every create, createCompositeSequenceableLoader or empty call, so it holds only
     * the latest loader; null before the first call.
     */
    var activeLoader: TrackTypeCompositeLoader? = null
        private set

    override fun create(loaders: List<SequenceableLoader>, loaderTrackTypes: List<List<Int>>): SequenceableLoader =
        CompositeLoaders.createCompositeLoader(
            loaders,
            loaderTrackTypes,
        ).apply {
            // Read from config when the loader is built; loaders that already exist keep the value
            // they got then.
            rebufferingAllowed = configService.config.adaptationConfig.isRebufferingAllowed
        }.also { activeLoader = it }

    override fun createCompositeSequenceableLoader(vararg loaders: SequenceableLoader): SequenceableLoader {
        val compositeLoader = CompositeLoaders.createCompositeLoaderFromLoaders(
            *loaders,
        ).apply {
            rebufferingAllowed = configService.config.adaptationConfig.isRebufferingAllowed
        }

        activeLoader = compositeLoader

        return compositeLoader
    }

    override fun empty(): SequenceableLoader =
        CompositeLoaders.createCompositeLoader(
            emptyList(),
            emptyList(),
        ).apply {
            rebufferingAllowed = configService.config.adaptationConfig.isRebufferingAllowed
        }.also { activeLoader = it }
}
