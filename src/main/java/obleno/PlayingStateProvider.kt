/*
 * Reports whether playback is running, judged by the player that is currently in use.
 */
package obleno

import adplayer.PlaybackStatus

/**
 * Lambda to get the player state. */
internal class PlayingStateProvider(
    val player: ExtendedAdManager,
) : () -> Boolean {
    /**
     * A null controller counts as no ad, and a missing local player yields false.
     */
    override fun invoke() =
        if (player.adPlaybackController?.isAdActive == true) player.adPodPlayer?.status() == PlaybackStatus.PLAYING else player.localPlayer?.isPlaying ?: false
}
