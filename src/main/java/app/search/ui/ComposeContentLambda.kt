@file:OptIn(InternalComposeApi::class)

package app.search.ui

import androidx.compose.runtime.InternalComposeApi

/**
 * Several lambda bodies sharing one class: [kind] selects the body, [initial] is the value it captured.
 */
class ComposeContentLambda(val initial: Any?, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The kind picks which body runs. Kinds 2 and 3 return a new lambda object, and every other
     * kind returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        1 -> {
            (initial as (Throwable) -> Unit).invoke(p1 as Throwable)
            Unit
        }
        else -> throw IllegalArgumentException("caseId")
    }
}
