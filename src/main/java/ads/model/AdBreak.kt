/*
 * Immutable record of one ad break: its TimeOffset position, allowed break types, optional source,
 * tracking events and extension strings.
 */
package ads.model

import kotlin.time.Duration

data class AdBreak constructor(
    val timeOffset: TimeOffset,
    val allowedBreakTypes: List<BreakType>,
    val breakId: String?,
    val repeatOffset: Duration?,
    val source: AdSource?,
    val trackingEvents: List<Tracking>,
    val extensions: List<String>
)
