package app.player.obleno

import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player

/**
 * The service's current player: the local ExoPlayer or the cast player, seen by the media session
 * and the notification through this one wrapper.
 */
class Player2(val player: Player) : ForwardingPlayer(player)
