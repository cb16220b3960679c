package app.player2

import player.config.Result

interface TokenProvider {
    /**
     * Implementations may suspend; name is optional and defaults to null.
     */
    suspend fun createToken(minWidth: Int, minHeight: Int, name: String? = null): Result
}
