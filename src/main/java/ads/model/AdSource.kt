/*
 * Describes where a break's ads come from: VAST data, an ad tag URI or custom data, each nullable.
 */
package ads.model

import ads.vast.VastAdData

data class AdSource(
    val id: String?,
    val allowMultipleAds: Boolean,
    val followRedirects: Boolean?,
    val vastAdData: VastAdData?,
    val adTagUri: AdTagUri?,
    val customAdData: CustomAdData?
) {
}
