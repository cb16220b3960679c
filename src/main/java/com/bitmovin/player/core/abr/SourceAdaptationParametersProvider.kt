/*
 * Overrides bandwidthFraction for a source when that source's adaptation config defines
 * bandwidthFractionAvailableToUse.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.player.core.source2.PlaylistSources

internal class SourceAdaptationParametersProvider(
    private val sourceProvider: PlaylistSources,
) : TrackParametersModifier {
    /**
     * A null anywhere along the chain returns the parameters unchanged. Otherwise the value is
     * converted to Float, so 0.5 becomes 0.5f.
     */
    override fun modifyParameters(
        parameters: AdaptiveTrackSelectionParameters,
        sourceId: String,
    ): AdaptiveTrackSelectionParameters = sourceProvider.getPendingSourceById(sourceId)?.config?.adaptationConfig?.bandwidthFractionAvailableToUse
        ?.let { parameters.copy(bandwidthFraction = it.toFloat()) }
        ?: parameters
}
