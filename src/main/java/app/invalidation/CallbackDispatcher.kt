/*
 * Connects cancellation and OkHttp completions to coroutines. invoke picks its action by
 * caseIndex: case 0 cancels a CancellationSignal and a Job, and case 2 cancels an OkHttp Call. The
 * Callback methods resume the continuation held in secondArg with the response or the IOException.
 */
package app.invalidation

import android.os.CancellationSignal
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function1<Any?, Any?>, Callback {
    // Each case index is a separate callback sharing this class
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // firstArg may be null here, but secondArg must be a Job or the cast throws
            // ClassCastException.
            0 -> {
                (firstArg as CancellationSignal?)?.cancel()
                (secondArg as Job).cancel()
                Unit
            }

            2 -> {
                // Any throwable from Call.cancel is swallowed, so this cancel handler never
                // throws.
                try {
                    (firstArg as Call).cancel()
                } catch (ignored: Throwable) {
                }
                Unit
            }

            else -> throw IllegalArgumentException("Unknown case $caseIndex")
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure from a cancelled call is dropped, so the continuation is not resumed with that
        // IOException.
        if (call.isCanceled()) {
            return
        }
        (secondArg as CancellableContinuation<Any?>)
            .resumeWith(Result.failure(e))
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        (secondArg as CancellableContinuation<Any?>)
            .resumeWith(Result.success(response))
    }
}
