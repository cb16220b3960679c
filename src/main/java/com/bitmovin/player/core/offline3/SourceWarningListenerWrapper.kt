package com.bitmovin.player.core.offline3

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.core.deficiency.SourceWarningListener
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wrapper class to convert a Kotlin lambda to [SourceWarningListener].
 */
internal class SourceWarningListenerWrapper(
    private val function: (SourceWarningCode, String?) -> Unit,
) : SourceWarningListener, FunctionAdapter {
    /**
     * The listener always passes a non-null message, though the lambda accepts null.
     */
    override fun onSourceWarning(code: SourceWarningCode, message: String) {
        function(code, message)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two wrappers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Any FunctionAdapter listener around the same lambda is equal, so a fresh wrapper can
        // find and remove one registered earlier.
        if (other is SourceWarningListener && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the wrapped lambda, matching equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
