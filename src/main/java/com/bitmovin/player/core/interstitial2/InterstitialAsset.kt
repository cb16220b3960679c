/*
 * Holds one interstitial asset's URI and duration plus leftover JSON keys; it is read only through
 * InterstitialAssetSerializer.
 */
package com.bitmovin.player.core.interstitial2

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@Serializable(with = InterstitialAssetSerializer::class)
@SuppressLint("UnsafeOptInUsageError")
internal data class InterstitialAsset(
    val uri: String,
    val duration: Double,
    val customAttributes: Map<String, Any> = emptyMap(),
)
