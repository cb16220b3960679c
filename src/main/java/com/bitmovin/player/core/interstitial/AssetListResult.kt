/*
 * Result of loading an interstitial asset list: the parsed asset list on success, or the error
 * otherwise.
 */
package com.bitmovin.player.core.interstitial

import com.bitmovin.player.core.interstitial2.InterstitialAssetList

internal sealed class AssetListResult {
    data class Success(
        val assetList: InterstitialAssetList
    ) : AssetListResult()

    data class Error(
        val error: InterstitialError
    ) : AssetListResult()
}
