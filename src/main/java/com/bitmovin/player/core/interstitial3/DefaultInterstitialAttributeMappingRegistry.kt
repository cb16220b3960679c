/*
 * Holds the tracking registry and the click-through URL that interstitial custom attributes map
 * onto.
 */
package com.bitmovin.player.core.interstitial3

import com.bitmovin.player.api.advertising.interstitials.InterstitialCustomAttributesMappingRegistry

internal data class DefaultInterstitialAttributeMappingRegistry(
    override val tracking: TrackingEventRegistry = TrackingEventRegistry(),
    override var clickThroughUrl: String? = null
) : InterstitialCustomAttributesMappingRegistry {

    /**
     * Also copies the tracking registry, so registering events on the copy leaves this instance
     * unchanged.
     */
    fun copy() = DefaultInterstitialAttributeMappingRegistry(
        tracking = tracking.copy(),
         clickThroughUrl = clickThroughUrl
    )
}
