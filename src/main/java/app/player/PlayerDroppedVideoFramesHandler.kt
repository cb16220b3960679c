/*
 * Wraps a bound receiver as a Function1 over PlayerEvent.DroppedVideoFrames, so it can be passed
 * wherever such a function value is expected.
 */
package app.player

import com.bitmovin.player.api.event.PlayerEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards dropped-frame events to the bound PlayerEventHandler.
class PlayerDroppedVideoFramesHandler(
    arity: Int, boundReceiver: Any?, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<PlayerEvent.DroppedVideoFrames, Unit> {
    /**
     * The bound receiver must be a PlayerEventHandler, or this cast throws.
     */
    override fun invoke(event: PlayerEvent.DroppedVideoFrames) {
        (receiver as PlayerEventHandler).onPlayerEventDroppedVideoFrames(event)
    }
}
