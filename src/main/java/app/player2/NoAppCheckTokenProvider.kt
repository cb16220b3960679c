package app.player2

/**
 * The App Check token provider when Firebase App Check is not available: no token can be had, so
 * the token service is asked without one.
 */
class NoAppCheckTokenProvider : AppCheckTokenProvider {
    override suspend fun getToken(): String? = null
}
