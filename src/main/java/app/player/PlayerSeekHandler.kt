/*
 * Wraps a bound receiver as a Function1 over PlayerEvent.Seek, so it can be passed wherever such a
 * function value is expected.
 */
package app.player

import com.bitmovin.player.api.event.PlayerEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards seek events to the bound PlayerEventHandler.
class PlayerSeekHandler(
    arity: Int, boundReceiver: Any?, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<PlayerEvent.Seek, Unit> {
    /**
     * The bound receiver must be a PlayerEventHandler, or this cast throws.
     */
    override fun invoke(event: PlayerEvent.Seek) {
        (receiver as PlayerEventHandler).onPlayerEventSeek(event)
    }
}
