/*
 * Wraps a bound receiver as a Function1 over SourceEvent.SubtitleChanged, so it can be passed
 * wherever such a function value is expected.
 */
package app.player

import com.bitmovin.player.api.event.SourceEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards subtitle changes to the bound PlayerEventHandler.
class SourceSubtitleChangedHandler(
    arity: Int, boundReceiver: Any?, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<SourceEvent.SubtitleChanged, Unit> {
    /**
     * The bound receiver must be a PlayerEventHandler, or this cast throws.
     */
    override fun invoke(event: SourceEvent.SubtitleChanged) {
        (receiver as PlayerEventHandler).onSourceEventSubtitleChanged(event)
    }
}
