/*
 * Turns an HLS interstitial into an asset source, preferring assetUri over assetListUri and
 * throwing when neither is set.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Interstitial

internal fun Interstitial.toAssetSource(): InterstitialAssetSource = when {
    assetUri != null -> InterstitialAssetSource.Asset(assetUri.toString())
    assetListUri != null -> InterstitialAssetSource.AssetList(assetListUri.toString())
    else -> error("Either assetUri or assetListUri must be set")
}
