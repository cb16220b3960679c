/*
 * Pairs a metadata string with a nullable xmlEncoded flag, where null leaves the flag unset.
 */
package ad.vast

data class AdParameters(
    val xmlEncoded: Boolean?,
    val metadata: String
)
