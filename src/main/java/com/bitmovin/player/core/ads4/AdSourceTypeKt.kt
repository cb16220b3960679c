package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdSourceType

internal fun SourceConfig2.toAdSourceType(): AdSourceType {
    // Interstitial sources report Bitmovin, so the result can't tell them from Bitmovin sources.
    return when (this) {
        is SourceConfig2.Bitmovin -> AdSourceType.Bitmovin
        is SourceConfig2.Ima -> AdSourceType.Ima
        is SourceConfig2.Progressive -> AdSourceType.Progressive
        is SourceConfig2.Interstitial -> AdSourceType.Bitmovin
    }
}
