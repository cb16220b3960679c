/*
 * Wraps a suspending block in a time limit, turning a timeout into a failed Result while every
 * other exception, including ordinary cancellation, propagates to the caller.
 */
package app.timeout

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

abstract class TimeoutRunner {
    companion object {
        /**
         * Runs [block] within [timeout]; a timeout is returned as a failed [Result].
         */
        @JvmStatic
        suspend fun <T> runWithTimeout(
            timeout: Duration,
            block: suspend CoroutineScope.() -> T
        ): Result<T> {
            // A zero or negative timeout fails at once, giving a failed Result without running
            // block.
            return try {
                Result.success(withTimeout(timeout, block))
            } catch (err: TimeoutCancellationException) {
                Result.failure(err)
            }
        }
    }
}
