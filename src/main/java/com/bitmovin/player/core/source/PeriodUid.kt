/*
 * Tags a period uid as a playlist or source uid. create treats any android Pair as a playlist uid
 * and every other value as a source uid, and toString names the kind.
 */
package com.bitmovin.player.core.source

import android.util.Pair

sealed class PeriodUid {
    data class PlaylistUid(val uid: Any) : PeriodUid() {
        override fun toString() = "Playlist(uid=$uid)"
    }

    data class SourceUid(val uid: Any) : PeriodUid() {
        override fun toString() = "Source(uid=$uid)"
    }

    companion object PeriodUidFactory {
        fun create(uid: Any) = when (uid) {
            is Pair<*, *> -> PlaylistUid(uid)
            else -> SourceUid(uid)
        }
    }
}
