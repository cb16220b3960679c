/*
 * Supplies a fixed value when invoked. Kind 0 gives the log text for a fragment started without a
 * message ID, and any other kind gives Unit. The two shared instances cover both cases, so callers
 * need not allocate one.
 */
package app.messagecenter2

import kotlin.jvm.internal.Lambda

class MessageFragmentLambda(
    val index: Int,
    val kind: Int
) : Lambda<Any>(index), Function0<Any> {

    override fun invoke(): Any {
        val type = when (kind) {
            0 -> "MessageFragment started without a message ID. Call loadMessage(messageId) to load a message."
            else -> Unit
        }
        return type
    }

    companion object {
        @JvmField
        val MISSING_ID = MessageFragmentLambda(0, 0)

        @JvmField
        val LOADED = MessageFragmentLambda(0, 1)
    }
}
