/*
 * Builds a named coroutine scope whose context combines a CoroutineName, a dispatcher (main by
 * default), an exception handler and a SupervisorJob. Because of the supervisor, one failing child
 * does not cancel its siblings. The handler tags each non-cancellation failure with a suppressed
 * exception that names the scope, then rethrows it.
 */
package com.bitmovin.player.base.coroutine

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.DispatcherProvider
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class NamedCoroutineScope(
    name: String,
    job: Job? = null,
    override val dispatchers: DispatcherProvider = DispatcherProviderImpl(),
    dispatcher: CoroutineDispatcher = dispatchers.main,
) : BitmovinCoroutineScope {

    private val exceptionHandler = ScopeExceptionHandler(name)

    /**
     * SupervisorJob(job) makes this scope a child of the given job, so cancelling that job cancels
     * this scope; with a null job it becomes a root scope.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName(name) + dispatcher + exceptionHandler + SupervisorJob(job)

    private class ScopeExceptionHandler(private val name: String) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A cancellation is not marked as a failure of this scope
            exception.takeIf {
                it !is CancellationException
            }?.addSuppressed(IllegalStateException("Child of scope $name failed"))

            // The exception is rethrown in every case, so the handler adds context to the failure
            // but never swallows it.
            throw exception
        }
    }
}
