/*
 * Reports the current playback position, taken from the ad pod player while an ad is active and
 * from the local player otherwise.
 */
package obleno

/**
 * Lambda to get the current player position.
 */
internal class PlayerPositionProvider(
    val player: ExtendedAdManager,
) : () -> Double {
    override fun invoke(): Double {
        // A missing player or time gives 0.
        val position: Number =
            (if (player.adPlaybackController?.isAdActive == true) player.adPodPlayer?.currentTime else player.localPlayer?.currentTime) ?: 0f
        return position.toDouble()
    }
}
