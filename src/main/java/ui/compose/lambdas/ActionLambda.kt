/*
 * Bundles several zero-argument actions into one function object: kind picks the action that
 * invoke runs on target, and value either gates the action or is passed along.
 */
package ui.compose.lambdas

import execution.ExecutionResult
import handwriting.HandwritingTarget
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.MutableSharedFlow
import toggle.Toggleable

class ActionLambda private constructor(val kind: Int, val value: Boolean, val target: Any?) : Lambda<Any?>(0), Function0<Any?> {

    constructor(target: Any?, value: Boolean, kind: Int) : this(kind, value, target)

    constructor(value: Boolean, target: Any?, kind: Int) : this(kind, value, target)

    override fun invoke(): Any? {
        when (kind) {
            0 -> if (value) (target as () -> Unit).invoke()
            1 -> (target as Toggleable).setEnabled(value)
            // Kind 2 passes the negation of value, so a stored true calls the callback with false.
            2 -> (target as (Boolean) -> Unit)(!value)
            3 -> if (value) (target as MutableSharedFlow<Unit>).tryEmit(Unit)
            4 -> if (value) (target as HandwritingTarget).startStylusHandwriting()
            else -> {
                // Any kind outside 0 to 4 treats target as an ExecutionResult and returns a status
                // message instead of Unit.
                return "Execution attempt finished ${(target as ExecutionResult).result}, success: $value"
            }
        }
        return Unit
    }
}
