/*
 * A creative's universal ad id: its registry and the id within it.
 */
package ad.vast

data class UniversalAdId(val idRegistry: String, val idValue: String)
