package app.messagecenter

import kotlin.jvm.internal.Ref

// Passes the incoming list through unchanged.
class MessageListSuspend {
    /**
     * key is ignored; the same list instance comes back.
     */
    suspend operator fun invoke(list: List<Any>, key: String): List<Any> = list
}

// Marks the flag when the flow fails.
class ErrorFlagSuspend(val flag: Ref.BooleanRef) {
    /**
     * Only ever sets the flag to true; nothing here clears it.
     */
    suspend operator fun invoke() { flag.element = true }
}
