package com.bitmovin.player.core.source

import com.bitmovin.media3.exoplayer.source.SequenceableLoader

/**
 * @see CompositeLoaderFactory
 */
internal object CompositeLoaders {
    /**
     * @param loaders the loaders to combine.
     * @param loaderTrackTypes the track types of each loader, matched to [loaders] by index.
     */
    fun createCompositeLoader(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ) = TrackTypeCompositeLoader(loaders, loaderTrackTypes)

    /**
     * @param loaders the loaders to combine; their track types are taken from the loaders themselves.
     */
    fun createCompositeLoaderFromLoaders(
        vararg loaders: SequenceableLoader,
    ) = TrackTypeCompositeLoader(loaders = loaders)
}
