/*
 * Wraps a bound receiver as a Function1 over PlayerEvent.PlaybackFinished, so it can be passed
 * wherever such a function value is expected.
 */
package app.player

import com.bitmovin.player.api.event.PlayerEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards playback-finished events to the bound PlayerEventHandler.
class PlayerPlaybackFinishedHandler(
    arity: Int, boundReceiver: Any?, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<PlayerEvent.PlaybackFinished, Unit> {
    /**
     * The bound receiver must be a PlayerEventHandler, or this cast throws.
     */
    override fun invoke(event: PlayerEvent.PlaybackFinished) {
        (receiver as PlayerEventHandler).onPlayerEventPlaybackFinished(event)
    }
}
