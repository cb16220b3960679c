/*
 * On each invocation, builds the log line that reports the nav icon visibility flag.
 */
package app.messagecenter2

import kotlin.jvm.internal.Lambda

class ToolbarNavIconLambda(
    val visible: Boolean
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return "Updating toolbar nav icon visibility: $visible"
    }
}
