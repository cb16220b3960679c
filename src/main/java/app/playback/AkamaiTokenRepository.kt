/*
 * Turns an id, a lifetime in seconds and optional data into a request to the token service. It
 * maps the service's success or failure into player Result values.
 */
package app.playback

import akamai.token.AkamaiTokenService
import app.player2.TokenProvider
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenRequest
import player.config.AkamaiToken
import player.config.Result

class AkamaiTokenRepository(
    private val client: AkamaiTokenService
) : TokenProvider {

    override suspend fun createToken(
        id: Int,
        ttlInSeconds: Int,
        data: String?
    ): Result {
        val request = AkamaiTokenRequest(
            programOrVideoId = id,
            source = "android",
            ttlInSeconds = ttlInSeconds,
            data = data
        )

        // Every request is tagged with the "android" source.
        return when (val result = client.createToken(request)) {
            is Success -> {
                // Building an AkamaiToken can throw IllegalArgumentException, which becomes a
                // Result.Error that keeps the cause.
                try {
                    val token = AkamaiToken(result.value.token)
                    Result.Success(token)
                } catch (e: IllegalArgumentException) {
                    Result.Error(
                        message = "Invalid Akamai token: ${e.message}",
                        cause = e
                    )
                }
            }
            is Failure -> {
                // A blank failure reason is replaced by a generic message.
                Result.Error(
                    message = result.error.reason.ifBlank { "Failed to create Akamai token" },
                    cause = result.error.exception
                )
            }
        }
    }
}
