/*
 * Retrofit endpoint that posts a token request as the body and returns the whole HTTP response,
 * status included.
 */
package akamai.token

import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenRequest
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AkamaiTokenApi {
    @POST("/api/token/create")
    suspend fun createToken(
        @Body request: AkamaiTokenRequest,
    ): Response<AkamaiTokenResponse>
}
