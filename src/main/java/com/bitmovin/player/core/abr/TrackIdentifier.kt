/*
 * Pairs a TrackGroup with an index into it. Data-class equality compares both values.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.media3.common.TrackGroup

internal data class TrackIdentifier(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
)
