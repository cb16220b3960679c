/*
 * Declares loading an asset list from a URL, returning an untyped Object.
 */
package com.bitmovin.player.core.interstitial;

public interface AssetListLoader {
    public Object loadAssetList(String url, Si.d_2 continuation);

}
