// Cases of ExplorerCallback that nothing in the app constructs; they call Zipline's bridge internals (r3/t3 call and result types) that have no public equivalent.
// Moved here from ExplorerCallback.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.titles

import app.actions.ResultCallback
import r3.a_2
import t3.D_2
import t3.F_2
import t3.t0_2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.isActive
import kotlinx.coroutines.ExperimentalCoroutinesApi

            else -> {
                // A null key skips the registry removal, but the result is still delivered.
                val key = (data as D_2).h
                val owner = state as F_2
                val registry = owner.c
                if (key != null) {
                    registry.remove(key)
                }
                val deferred = holder as Deferred<Result<Any?>>
                // The deferred must already be completed, or both calls throw
                // IllegalStateException. An exceptional completion, cancellation included, becomes
                // Result.failure.
                val result = deferred.getCompletionExceptionOrNull()?.let { Result.failure<Any?>(it) }
                    ?: deferred.getCompleted()
                // Once registry.h is no longer active, the result is dropped and the callback is
                // never called.
                if (!registry.h.isActive) {
                    Unit
                } else {
                    // Stored before the callback runs, so it is already in place when success or
                    // failure is reported.
                    registry.r.f = ResultCallback(owner, props as a_2, result, model, 12)
                    val callback = handler as t0_2
                    if (result.isFailure) {
                        // Not null here because isFailure is true.
                        callback.failure(result.exceptionOrNull()!!)
                    } else {
                        callback.success(result.getOrNull())
                    }
                    Unit
                }
            }
