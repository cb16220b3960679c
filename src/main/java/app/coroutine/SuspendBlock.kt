/*
 * Adapts a suspending lambda, taken as a plain function of its continuation, into a context-free
 * continuation that runs the lambda once and then relays its value.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class SuspendBlock(
    completion: Continuation<Any?>,
    private val block: (Continuation<Any?>) -> Any?
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    // First resume runs the block, the second passes its result through.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                // A failed first resume throws here, so the block never runs.
                result.getOrThrow()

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
