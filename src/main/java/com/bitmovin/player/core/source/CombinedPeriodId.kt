/*
 * Pairs a source uid with a playlist period uid. Each raw value is wrapped in its PeriodUid kind,
 * so the two can't be swapped.
 */
package com.bitmovin.player.core.source

import com.bitmovin.player.core.source.PeriodUid.PlaylistUid
import com.bitmovin.player.core.source.PeriodUid.SourceUid

data class CombinedPeriodId(
    val source: SourceUid,
    val playlist: PlaylistUid
) {
    companion object CombinedPeriodIdFactory {
        fun create(playlistUid: Any, sourceUid: Any) = CombinedPeriodId(
            SourceUid(sourceUid), PlaylistUid(playlistUid)
        )
    }
}
