/*
 * Groups the optional VAST and interstitial macro value providers into one value; either may be
 * null.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.interstitials.tracking.macro.InterstitialMacroValueProvider
import com.bitmovin.player.api.advertising.vast.macro.VastMacroValueProvider

internal data class InternalBitmovinMacroConfig(
    val vastMacroValueProvider: VastMacroValueProvider?,
    val interstitialMacroValueProvider: InterstitialMacroValueProvider?,
)
