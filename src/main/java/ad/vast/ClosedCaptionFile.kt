/*
 * Holds a caption file URL, and either type or language may be null.
 */
package ad.vast

data class ClosedCaptionFile(
    val url: String,
    val type: String?,
    val language: String?
)
