/*
 * Value holder for an optional ad break position, null by default.
 */
package ads.events

data class SsaiAdBreakMetadata(
  val adPosition: AdPosition? = null,
)
