package app.recentlyplayed

import app.remoteconfig.RemoteConfig

/**
 * How many recently listened web radios the mobile screens show.
 */
data class RecentlyPlayedParams(
    val mobileItemLimit: Int,
) {
    companion object {
        /** Null without a remote config or when it sets no whole-number limit. */
        fun buildFromRemoteParams(remoteParams: RemoteConfig?): RecentlyPlayedParams? =
            remoteParams?.getStringParam("recently_played_mobile_item_limit")?.toIntOrNull()?.let { RecentlyPlayedParams(it) }
    }
}
