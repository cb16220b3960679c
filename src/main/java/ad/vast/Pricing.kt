/*
 * Immutable record of a pricing model, currency and value; value is kept as a String, not
 * converted to a number.
 */
package ad.vast

data class Pricing(
    val model: String,
    val currency: String,
    val value: String,
)
