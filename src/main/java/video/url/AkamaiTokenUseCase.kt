package video.url

import app.player2.AppCheckTokenProvider
import app.player2.TokenProvider
import player.config.AkamaiToken
import player.config.Result
import timber.log.Timber

/**
 * Use case for obtaining Akamai tokens for video playback.
 *
 * This use case encapsulates the flow of:
 * 1. Getting the appCheckToken
 * 2. Creating the token through the repository
 * 3. Returning the Akamai token
 */
class AkamaiTokenUseCase(
    private val repository: TokenProvider,
    private val appCheckTokenProvider: AppCheckTokenProvider
) {

    /**
     * Callers get only the token string or a message, and repository error details are folded into
     * the message text.
     */
    sealed class TokenResult {
        data class Success(val token: String) : TokenResult()
        data class Error(val message: String) : TokenResult()
    }

    /**
     * Gets an Akamai token for the specified video.
     */
    suspend operator fun invoke(
        brandId: Int,
        sourceId: Int
    ): TokenResult {
        Timber.tag(TAG)
        Timber.d("Getting token for brandId=$brandId, sourceId=$sourceId")

        // Get appCheckToken if available
        val appCheckToken = appCheckTokenProvider.getToken()
        Timber.tag(TAG)
        // Logs only whether a token exists, not its value.
        Timber.d("App Check token obtained: ${appCheckToken != null}")

        return when (val result = repository.createToken(
            brandId = brandId,
            sourceId = sourceId,
            appCheckToken = appCheckToken
        )) {
            is Result.Success -> {
                // Unwraps the repository's token wrapper to its raw string.
                val token = (result.value as AkamaiToken).value
                Timber.tag(TAG)
                Timber.d("Akamai Token obtained successfully")
                TokenResult.Success(token)
            }
            is Result.Error -> {
                val errorMsg = "Failed to create Akamai token: ${result.message}"
                Timber.tag(TAG)
                Timber.e(errorMsg)
                TokenResult.Error(errorMsg)
            }
        }
    }

    companion object {
        private const val TAG = "a"
    }
}
