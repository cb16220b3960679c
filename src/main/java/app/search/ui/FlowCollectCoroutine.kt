/*
 * Collects the view model's combinedEverything flow into VoidFlowCollector through an explicit
 * suspend state machine. invoke builds a fresh instance through create and runs invokeSuspend on
 * it. label records whether collection has started, so a resume after suspension enters the
 * finishing branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.search.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class FlowCollectCoroutine(p2: Continuation<Any?>?, val viewModel: SearchViewModel) : SuspendLambda(2, p2), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = (create(p1, p2) as FlowCollectCoroutine).invokeSuspend(Result.success(Unit))

    /**
     * The scope argument is unused; each call gets its own instance starting at label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = FlowCollectCoroutine(completion as Continuation<Any?>, viewModel)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                result.getOrThrow()
                // Set before starting so that a resume after the collection suspends enters branch
                // 1 instead of restarting the collection.
                label = 1
                // Collects the flow with this lambda as completion, so label 1 resumes here afterwards
                suspend { viewModel.combinedEverything.collect(VoidFlowCollector) }
                    .startCoroutineUninterceptedOrReturn(this)
                    .takeIf { it === COROUTINE_SUSPENDED }?.let { return COROUTINE_SUSPENDED } ?: Unit
            }
            1 -> {
                // Rethrows a failure from the collection; otherwise the coroutine completes with
                // Unit.
                result.getOrThrow()
                Unit
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
    }

    var label = 0
}
