/*
 * Internal ad settings: companion containers, discarding ads while casting, and IMA config.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.ima.InternalImaConfig

internal data class InternalAdConfig(
    val companionAdContainers: List<AdContainer>?,
    val discardAdsWhileCasting: Boolean,
    val imaConfig: InternalImaConfig
)
