package akamai.token

import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenRequest
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenResponse

/**
 * Asks the token service for a token that signs a stream URL.
 */
interface AkamaiTokenService {
    suspend fun createToken(request: AkamaiTokenRequest): AkamaiResult<AkamaiTokenResponse>
}
