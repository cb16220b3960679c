/*
 * Requests one video by id and reports the outcome through a callback: success with the Video,
 * not-found on status 404, or error otherwise. The response is first turned into an AkamaiResult,
 * which is then dispatched. Coroutine cancellation is rethrown, and any other exception becomes a
 * Failure with status 0.
 */
package app.podcast

import com.google.gson.Gson
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiValueResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.buildEmptyResponse
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.Video
import fr.zenrevan.nrjnetwork.model.response.ApiObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoFetcher(
    private val apiService: ApiService,
) {
    suspend operator fun invoke(
        id: Int,
        onSuccess: (Video) -> Unit,
        onNotFound: () -> Unit,
        onError: (ErrorResponse) -> Unit,
    ) {
        val result: AkamaiResult<*> = try {
            val response = withContext(Dispatchers.Default) {
                apiService.client.service.getVideoById(id)
            }
            val raw = response.raw()
            if (raw.isSuccessful) {
                val method = raw.request.method
                if (method == "DELETE" || method == "POST") {
                    // DELETE and POST calls report success without reading a body
                    ApiValueResult(Unit)
                } else {
                    val code = raw.code
                    // A 204 response has no body, so the value comes from buildEmptyResponse. If
                    // that yields null, the result is a Failure carrying code 204.
                    if (code == 204) {
                        buildEmptyResponse(response)?.let { ApiValueResult(it) }
                            ?: Failure(ErrorResponse(null, code, "Unhandled 204!"))
                    } else {
                        val body = response.body()
                        if (body != null) {
                            if (body is Resolvable) {
                                body.resolve(emptyList())
                            }
                            ApiValueResult(body)
                        } else {
                            Failure(ErrorResponse(null, code, "Empty body!"))
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Default) {
                    val text = response.errorBody()?.charStream()?.readText()
                    // Gson returns null for null text, so a missing error body gives status 0 and
                    // an empty reason.
                    val error = Gson().fromJson(text, ErrorResponse::class.java) as ErrorResponse?
                    Failure(ErrorResponse(null, error?.status ?: 0, error?.reason ?: ""))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops rather than being reported as an
            // error.
            throw e
        } catch (e: Exception) {
            // A null exception message becomes the text "null" here.
            Failure(ErrorResponse(e, 0, e.message.toString()))
        }

        when (result) {
            is ApiValueResult<*> -> onSuccess((result.value as ApiObject<*>).data as Video)
            is Failure -> {
                // Only a 404 counts as not-found; exceptions carry status 0 and always go to
                // onError.
                if (result.error.status == 404) onNotFound()
                else onError(result.error)
            }
        }
    }
}
