/*
 * Ad data where only duration is required; the rest default to null or false.
 */
package app.ad

data class AdDetails(
    val duration: Double,
    val adId: String? = null,
    val czId: String? = null,
    val interactiveUrl: String? = null,
    val oblenoContext: String? = null,
    val hasCompanion: Boolean = false
)
