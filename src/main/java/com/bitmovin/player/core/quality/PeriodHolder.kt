package com.bitmovin.player.core.quality

import com.bitmovin.player.core.source.PeriodUid

/**
 * Used to hold the internally used period identifiers.
 * *uid* is the internal period identifier and *manifestPeriodId* is the period id provided by the manifest.
 */
private data class PeriodHolder(val uid: PeriodUid, val manifestPeriodId: String?)
