package app.recentlyplayed

/**
 * How many recently listened web radios the mobile screens show.
 */
data class RecentlyPlayedParams(
    val mobileItemLimit: Int,
)
