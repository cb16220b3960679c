/*
 * Wraps a bound receiver as a Function1 over SourceEvent.AudioChanged, so it can be passed
 * wherever such a function value is expected.
 */
package app.player

import com.bitmovin.player.api.event.SourceEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards audio track changes to the bound PlayerEventHandler.
class SourceAudioChangedHandler(
    arity: Int, boundReceiver: Any?, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<SourceEvent.AudioChanged, Unit> {
    /**
     * The bound receiver must be a PlayerEventHandler, or this cast throws.
     */
    override fun invoke(event: SourceEvent.AudioChanged) {
        (receiver as PlayerEventHandler).onSourceEventAudioChanged(event)
    }
}
