package app.player2

interface AppCheckTokenProvider {
    /**
     * This may suspend and deliver the token later; null when no token can be had.
     */
    suspend fun getToken(): String?
}
