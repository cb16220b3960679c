package fr.synonia.auth.network

/**
 * Failures are returned as values instead of thrown, so callers must check the subtype.
 */
internal sealed class ApiResult<out T> {
    /** The failure of an [ApiErrorResult]; null for a value. */
    fun getExceptionOrNull(): Exception? = (this as? ApiErrorResult<*>)?.error
}
