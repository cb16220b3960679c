/*
 * Handles a two-argument callback: for kind 4 it stores the Boolean second argument in the
 * target's checkedStates under the flags value.
 */
package app.search.ui

import app.subscriptions.SubscriptionFlags
import fr.synonia.auth.network.model.APISubscription
import kotlin.jvm.functions.Function2

class ComposableRouter(val target: Any?, val flags: Int, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind other than 4 throws on each call, not when the object is built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        4 -> {
            val subscription = p1 as APISubscription
            (target as SubscriptionFlags).checkedStates.set(flags, p2 as Boolean)
            Unit
        }
        else -> throw IllegalArgumentException("Unknown case $kind")
    }
}
