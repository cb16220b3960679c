/*
 * Bundles several one-argument adapters into one Function1, and the kind given at construction
 * picks the branch. Each invoke casts its argument to the type that kind expects, so an argument
 * of another type throws ClassCastException. It then calls the wrapped function with the argument,
 * or builds a wrapper object around it. SqlStatement uses kind 0 so its binding callback receives
 * a BindingStatement instead of the raw statement.
 */
package app.invalidation

import androidx.compose.animation.c_2
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator
import app.lambdas.CallbackOwner
import app.lambdas.OwnerCallback
import app.sqlite.SqliteStatement
import kotlin.jvm.functions.Function1
import kotlin.time.Duration
import kotlinx.coroutines.toDelayMillis
import webradio.recent.DisposeCallback

class DispatchFunction(
    private val function: Function1<Any?, Any?>?,
    // Selects which of the grouped behaviours this instance runs.
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val statement = p1 as SqliteStatement
                function!!.invoke(BindingStatement(statement))
                return Unit
            }
            1 -> {
                val snapshot = function!!.invoke(p1 as G0.r_2) as G0.j_2
                // The read, set and write-back of d all happen under one lock on c, so concurrent
                // calls can't overwrite each other's snapshot id.
                synchronized(G0.u_2.c) {
                    G0.u_2.d = G0.u_2.d.set(snapshot.getSnapshotId())
                }
                return snapshot
            }
            // Kind 2 expects the function to return a Duration and returns that value converted to
            // delay milliseconds.
            2 -> return (function!!.invoke(p1) as Duration).toDelayMillis()
            3 -> {
                val error = p1 as Throwable
                return try {
                    val result: Throwable = function!!.invoke(error) as Throwable
                    // The mapped error is kept only when its message matches the original's
                    // message or the original's toString. Otherwise, and also when the function
                    // throws, the result is null.
                    if (error.message == result.message || result.message == error.toString()) {
                        result
                    } else {
                        null
                    }
                } catch (failure: Throwable) {
                    null
                }
            }
            4 -> {
                val text = p1 as String
                // The function may be null here, and then the text is ignored.
                function?.invoke(text)
                return Unit
            }
            5 -> {
                val name = p1 as String?
                function!!.invoke(name)
                return Unit
            }
            6 -> {
                val navigationScope = p1 as c_2
                val destination: NavDestination = (navigationScope.getTargetState() as NavBackStackEntry).destination
                val composeDestination = destination as ComposeNavigator.Destination
                var transition: N.L0_2? = null
                // Walks the destination and then its parents in order. The first non-null result
                // from an entry's s wins, and entries of other types are skipped.
                for (entry in composeDestination.hierarchy) {
                    if (entry is ComposeNavigator.Destination) {
                        val s = entry.s
                        if (s != null) {
                            transition = (s.invoke(navigationScope) as N.L0_2?)
                            if (transition != null) {
                                break
                            }
                        } else {
                            continue
                        }
                    } else if (entry is m2.f_2.a_2) {
                        val s = entry.s
                        if (s != null) {
                            transition = (s.invoke(navigationScope) as N.L0_2?)
                            if (transition != null) {
                                break
                            }
                        } else {
                            continue
                        }
                    }
                }
                // When nothing matches, the wrapped function is the fallback, and a null function
                // gives null.
                return if (transition == null) {
                    function?.invoke(navigationScope) as N.L0_2?
                } else {
                    transition
                }
            }
            7 -> {
                return OwnerCallback(p1 as CallbackOwner, function)
            }
            else -> {
                return DisposeCallback(function!!)
            }
        }
    }
}
