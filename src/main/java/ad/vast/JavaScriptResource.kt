/*
 * Immutable record of a script URI, its API framework and a nullable browserOptional flag.
 */
package ad.vast

data class JavaScriptResource(
    val apiFramework: String,
    val browserOptional: Boolean?,
    val uri: String,
)
