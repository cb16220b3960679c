/*
 * Compares a period uid with the same-kind half of a combined id; null never matches.
 */
package com.bitmovin.player.core.source

internal fun CombinedPeriodId.matches(periodUid: PeriodUid?): Boolean {
    return when (periodUid) {
        is PeriodUid.PlaylistUid -> this.playlist == periodUid
        is PeriodUid.SourceUid -> this.source == periodUid
        else -> false
    }
}
