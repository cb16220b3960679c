/*
 * Outcomes of playing an ad: success with its playout time, a reached playout limit, an error
 * before playback, or an error after some playout time.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.deficiency.ErrorEvent

internal sealed interface PlayoutResult {
    data class Success(val playoutTime: Double) : PlayoutResult
    data object PlayoutLimitReached : PlayoutResult
    data class FailedBeforePlayback(val error: ErrorEvent) : PlayoutResult
    data class PlayedUntilError(val error: ErrorEvent, val playoutTime: Double) : PlayoutResult
}
