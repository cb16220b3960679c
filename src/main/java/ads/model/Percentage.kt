/*
 * Expresses a TimeOffset as a Double percentage, with no range enforced here.
 */
package ads.model

data class Percentage(
    val percentage: Double
) : TimeOffset
