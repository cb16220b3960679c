package player.config

/**
 * Result of an operation: either a success value or an error.
 */
sealed class Result {
    /**
     * value is Any?, so callers cast it; null is a valid success.
     */
    data class Success(val value: Any?) : Result()
    data class Error(val message: String, val cause: Throwable? = null) : Result()
}
