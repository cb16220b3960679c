package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdSourceType

fun SourceConfig2.toAdSourceType(): AdSourceType {
    // Interstitial sources report Bitmovin, so the result can't tell them from BitmovinSource.
    return when (this) {
        is SourceConfig2.BitmovinSource -> AdSourceType.Bitmovin
        is SourceConfig2.ImaSource -> AdSourceType.Ima
        is SourceConfig2.ProgressiveSource -> AdSourceType.Progressive
        is SourceConfig2.InterstitialSource -> AdSourceType.Bitmovin
    }
}
