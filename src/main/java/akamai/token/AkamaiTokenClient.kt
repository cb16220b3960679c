/*
 * Creates tokens by calling the Retrofit endpoint and turning each outcome into an AkamaiResult. A
 * 2xx response with a body becomes Success. A 2xx response without a body, a non-2xx status, or
 * any caught exception becomes Failure carrying an ErrorResponse. Error bodies are parsed with the
 * same Gson instance that Retrofit's converter uses, so the nullable adapter factory applies to
 * both.
 */
package akamai.token

import com.google.gson.GsonBuilder
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.NullableTypeAdapterFactory
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiErrorResponse
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenRequest
import fr.zenrevan.nrjnetwork.model.akamai.AkamaiTokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class AkamaiTokenClient(
    client: OkHttpClient,
) : AkamaiTokenService {
    /**
     * Shared by the Retrofit converter and the error-body parsing in toFailure, so both decode
     * JSON with the same adapters.
     */
    private val gson =
        GsonBuilder()
            .apply { registerTypeAdapterFactory(NullableTypeAdapterFactory()) }
            .create()

    private val api =
        Retrofit.Builder()
            .apply {
                // A run or test points the token service elsewhere with "akamai.baseUrl".
                baseUrl(System.getProperty("akamai.baseUrl") ?: "https://api.streaming.example")
                this.client(client)
                addConverterFactory(GsonConverterFactory.create(gson))
            }.build()
            .create(AkamaiTokenApi::class.java)

    /**
     * The call and any error-body parsing run on the Default dispatcher, whatever context the
     * caller is in.
     */
    override suspend fun createToken(request: AkamaiTokenRequest): AkamaiResult<AkamaiTokenResponse> =
        withContext(Dispatchers.Default) {
            // Builds a failure from the error body, falling back to the HTTP status line
            fun Response<*>.toFailure(): Failure {
                // A body that cannot be parsed is logged and treated as absent, so the message
                // falls back to the status line instead of the call failing.
                val body =
                    errorBody()?.string()?.let { response ->
                        runCatching {
                            gson.fromJson(response, AkamaiErrorResponse::class.java)
                        }
                            .onFailure { Timber.w(it, "Failed to parse Akamai error response") }
                            .getOrNull()
                    }
                // The parsed error text is used when present. Example: a 403 with an unparseable
                // body gives code 403 and a message of "HTTP 403: " followed by the status reason.
                val errorResponse =
                    ErrorResponse(null, code(), body?.error ?: "HTTP ${code()}: ${message()}")
                return Failure(errorResponse)
            }

            try {
                val response = api.createToken(request)
                when {
                    response.isSuccessful ->
                        response.body()?.let { data ->
                            Success(data)
                        } ?: Failure(ErrorResponse(null, response.code(), "Empty response body"))
                    else -> response.toFailure()
                }
            } catch (e: Exception) {
                // Code 0 marks a failure with no HTTP response, such as a network or conversion
                // error. The exception itself is passed as the first argument.
                Failure(ErrorResponse(e, 0, e.message ?: "Unknown error"))
            }
        }
}
