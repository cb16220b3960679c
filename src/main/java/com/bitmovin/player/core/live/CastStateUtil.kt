/*
 * Compares only the current time and duration of two cast player states; other fields never mark a
 * change.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.casting.PlayerState

internal fun hasStateChanged(state: PlayerState, previousState: PlayerState?): Boolean =
    computeStateChanged(state, previousState)

private fun computeStateChanged(state: PlayerState, previousState: PlayerState?) =
    previousState?.currentTime != state.currentTime || previousState?.duration != state.duration
