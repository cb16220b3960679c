/*
 * Expresses a TimeOffset as a single integer opportunity value.
 */
package ads.model

data class AdOpportunity(
    val opportunity: Int
) : TimeOffset
