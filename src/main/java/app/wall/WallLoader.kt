/*
 * Loads the wall: reads the first emitted geoloc, fetches on Dispatchers.Default, and turns the
 * HTTP response or any thrown Exception into a Success or Failure. That single result is then
 * handed to ResultStateUpdater on Dispatchers.Main, which runs only after the fetch has finished.
 */
package app.wall

import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun loadWall(viewModel: PodcastWallViewModel) {
    // Only the first geoloc value is taken; the loader suspends until one is emitted.
    val geoloc = viewModel.geolocRepository.readCurrentGeoloc()
        .first()
    val result = try {
        val httpResponse = withContext(Dispatchers.Default) {
            fetchPodcastsWall(viewModel = viewModel, geoloc = geoloc)
        }
        val rawResponse = httpResponse.raw()
        if (rawResponse.isSuccessful) {
            // A successful DELETE or POST yields Success(Unit) without reading the body.
            if (rawResponse.request.method == "DELETE" || rawResponse.request.method == "POST") {
                Success(Unit)
            } else if (rawResponse.code == 204) {
                val emptyResponse = ResponseHelper.buildEmptyResponse(httpResponse)
                // If buildEmptyResponse gives null, the 204 becomes a Failure carrying code 204.
                emptyResponse?.let(::Success) ?: Failure(
                    error = ErrorResponse(
                        null,
                        rawResponse.code,
                        "Unhandled 204!",
                    )
                )
            } else {
                val body = httpResponse.body()
                if (body != null) {
                    if (body is Resolvable) {
                        // Resolvable bodies are resolved with an empty list before being wrapped.
                        body.resolve(emptyList())
                    }
                    Success(body)
                } else {
                    Failure(
                        error = ErrorResponse(
                            null,
                            rawResponse.code,
                            "Empty body!",
                        )
                    )
                }
            }
        } else {
            withContext(Dispatchers.Default, ParseErrorResponseReader(httpResponse, null) as suspend CoroutineScope.() -> Failure)
        }
    } catch (throwable: Exception) {
        // Any thrown Exception maps to code 0; a null message becomes the text "null".
        Failure(
            error = ErrorResponse(
                throwable,
                0,
                throwable.message.toString(),
            )
        )
    }
    withContext(Dispatchers.Main, ResultStateUpdater(result, viewModel, null) as suspend CoroutineScope.() -> Any?)
}
