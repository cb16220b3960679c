/*
 * Treats both Play and Playing as the playing state, so either one passes the filter.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.playback2.PlaybackState

internal class PlayingStateFilter {

    suspend operator fun invoke(state: PlaybackState) = state in listOf(PlaybackState.Play, PlaybackState.Playing)
}
