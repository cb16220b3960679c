/*
 * Maps each public SeekMode one-to-one onto the media3 SeekParameters constant of the same
 * meaning.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.exoplayer.SeekParameters
import com.bitmovin.player.api.SeekMode

internal fun SeekMode.toExoSeekParameters(): SeekParameters = when (this) {
    SeekMode.Exact -> SeekParameters.EXACT
    SeekMode.NextSync -> SeekParameters.NEXT_SYNC
    SeekMode.ClosestSync -> SeekParameters.CLOSEST_SYNC
    SeekMode.PreviousSync -> SeekParameters.PREVIOUS_SYNC
}
