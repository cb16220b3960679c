package app.player2

import player.config.Result

interface TokenProvider {
    /**
     * Implementations may suspend; appCheckToken is optional and defaults to null.
     */
    suspend fun createToken(brandId: Int, sourceId: Int, appCheckToken: String? = null): Result
}
