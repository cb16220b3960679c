/*
 * Models where an interstitial's media comes from: one asset URL or an asset-list URL, both
 * exposed as url.
 */
package com.bitmovin.player.core.hls2

internal sealed class InterstitialAssetSource(val url: String) {
    data class Asset(
        val assetUrl: String,
    ) : InterstitialAssetSource(assetUrl)
    data class AssetList(
        val assetListUrl: String,
    ) : InterstitialAssetSource(assetListUrl)
}
