/*
 * Cleanup for a DisposableEffect that unsubscribes both error callbacks it was given from the
 * player by passing each to off.
 */
package app.player.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

class PlayerDisposableEffect(private val player: Player, private val listener: (PlayerEvent.Error) -> Unit, private val error: (SourceEvent.Error) -> Unit) : DisposableEffectResult {
    public override fun dispose() {
        val it = player
        it.off(listener)
        it.off(error)
    }
}
