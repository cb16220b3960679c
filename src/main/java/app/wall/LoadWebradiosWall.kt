/*
 * Loads the webradio wall on behalf of a WebRadioViewModel, taking the service, request, session
 * and preferences from that holder. It reads the current geolocation once and calls the API off
 * the main thread with the bearer, the options and that location. The response is turned into a
 * Success or a Failure by the same rules as the episode wall. The result is then handed, on the
 * main dispatcher, to ApiWallResultUpdater along with the holder.
 */
package app.wall

import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class LoadWebradiosWall(private val holder: WebRadioViewModel) {

    suspend operator fun invoke() {

        // first() suspends until the stored location emits once, then stops collecting, so later
        // location changes do not affect this load.
        val geoloc = holder.dataStoreRepository.readCurrentGeoloc().first()

        val rawResult = try {
            val wall = withContext(Dispatchers.Default) {
                holder.service.repository.api.getWebradiosWall(
                    holder.sessionStateManager.getAuthBearer(),
                    holder.request.optionsParams,
                    geoloc
                )
            }
            val raw = wall.raw()
            // A response outside the 2xx range becomes a Failure carrying the HTTP code and
            // message.
            if (!raw.isSuccessful) withContext(Dispatchers.Default) {
                Failure(
                    ErrorResponse(
                        exception = null,
                        status = wall.code(),
                        reason = wall.message()
                    )
                )
            } else when {
                // Write requests are answered without reading a wall body
                raw.request.method == "DELETE" || raw.request.method == "POST" -> {
                    Success(Unit as ApiWall<WebRadio>)
                }
                // For a 204 response, ResponseHelper builds the body; a null result gives a
                // Failure with the reason "Unhandled 204!".
                raw.code == 204 -> {
                    val body = ResponseHelper.buildEmptyResponse(wall)
                    if (body != null) {
                        Success(body)
                    } else {
                        Failure(
                            ErrorResponse(
                                exception = null,
                                status = raw.code,
                                reason = "Unhandled 204!"
                            )
                        )
                    }
                }
                else -> {
                    // A missing body gives a Failure with the reason "Empty body!"; a Resolvable
                    // body is resolved with an empty list first.
                    wall.body()?.let { body ->
                        if (body is Resolvable) {
                            body.resolve(emptyList())
                        }
                        Success(body)
                    } ?: Failure(
                        ErrorResponse(
                            exception = null,
                            status = raw.code,
                            reason = "Empty body!"
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            // Exceptions are reported with status 0 and the message text.
            Failure(
                ErrorResponse(
                    exception = ex,
                    status = 0,
                    reason = ex.message.toString()
                )
            )
        }
        // Runs ApiWallResultUpdater on Main with the result, the holder and null.
        withContext(Dispatchers.Main, ApiWallResultUpdater(rawResult, holder, null) as suspend CoroutineScope.() -> Any?)
    }
}
