/*
 * Holds decoded interstitial assets plus top-level JSON keys other than the asset array; it is
 * read only through InterstitialAssetListSerializer.
 */
package com.bitmovin.player.core.interstitial2

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@Serializable(with = InterstitialAssetListSerializer::class)
@SuppressLint("UnsafeOptInUsageError")
internal data class InterstitialAssetList(
    val assets: List<InterstitialAsset>,
    val customAttributes: Map<String, Any> = emptyMap(),
)
