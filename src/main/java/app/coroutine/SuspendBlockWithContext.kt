/*
 * Runs a suspending lambda, taken as a raw function of its continuation, inside a continuation
 * bound to the given coroutine context, calling it once and then relaying its value.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendBlockWithContext(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (Continuation<Any?>) -> Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    // First resume runs the block, the second passes its result through.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()

                // If the block suspends, its eventual result comes back through a later resume
                // into label 1.
                return block(this)
            }
            1 -> {
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
