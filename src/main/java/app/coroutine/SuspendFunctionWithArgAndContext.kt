/*
 * Binds a one-argument suspending lambda and its argument to a continuation with the given
 * context; the first resume calls the lambda, and a suspension returns through the second.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendFunctionWithArgAndContext(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (Any?, Continuation<Any?>) -> Any?,
    private val arg: Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    // First resume runs the block, the second passes its result through.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                // A failure passed to the first resume rethrows here, so the lambda is skipped.
                result.getOrThrow()

                return block(arg, this)
            }
            1 -> {
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
