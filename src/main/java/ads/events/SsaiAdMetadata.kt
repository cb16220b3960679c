/*
 * Value holder for an optional ad id, ad system and analytics custom data, each null by default.
 */
package ads.events

import com.bitmovin.analytics.api.CustomData

data class SsaiAdMetadata(
  val adId: String? = null,
  val adSystem: String? = null,
  val customData: CustomData? = null,
)
