/*
 * Presents a Bitmovin Player as a PlayerSource whose position, in milliseconds, and playing state
 * are read from the player on every access.
 */
package player.bitmovin

import com.bitmovin.player.api.Player
import player.api.PlayerSource
import player.utils.PlayerTimeUtils

class PlayerPositionSource(private val player: Player) : PlayerSource {
    override val position: Long
        get() = PlayerTimeUtils.getCurrentTimeInMs(player)

    override val isPlaying: Boolean
        get() = player.isPlaying
}
