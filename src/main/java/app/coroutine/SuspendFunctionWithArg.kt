/*
 * Pairs a one-argument suspending lambda with its argument in a context-free continuation, so
 * starting it calls the lambda with that argument and itself.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class SuspendFunctionWithArg(
    completion: Continuation<Any?>,
    private val block: (Any?, Continuation<Any?>) -> Any?,
    private val arg: Any?
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    // First resume runs the block, the second passes its result through.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()

                return block(arg, this)
            }
            1 -> {
                // Setting label 2 makes any further resume throw.
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
