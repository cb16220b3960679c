package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.interstitial.InterstitialLinearAd

/**
 * Linear ad serializer whose serial name is the qualified name of [InterstitialLinearAd].
 */
internal object DefaultLinearAdSerializer : AbstractLinearAdSerializer(
    InterstitialLinearAd::class,
)
