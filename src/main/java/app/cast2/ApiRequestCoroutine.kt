/*
 * Fetches the autoplay web radio for an id or slug and, on success, loads it into the player. The
 * network call and error parsing run on the IO dispatcher, and the response is folded into an
 * AkamaiResult. Any exception becomes a Failure with code 0. Back on the main dispatcher, a
 * Success is unwrapped to a WebRadio, and its playlist and max time-shift slot go to the settings
 * store, which then updates the player bar type before the player is minimized; a Failure is only
 * logged.
 */
package app.cast2

import app.core.TimeShiftUtils
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import timber.log.Timber

public suspend fun PlayerViewModel.requestWebRadio(
    id: Int?,
    slug: String?,
) {
    // Every branch below yields a Success or a Failure, so the main-thread step always has a
    // result to handle.
    val response: AkamaiResult<*> = try {
        val rawResponse: Response<ApiData<WebRadio>> = withContext(context = Dispatchers.IO) {
            val bearer = authTokens.authBearer
            repository.webRadio.service.getWebradioAutoplay(id, slug, bearer)
        }

        when {
            // Unsuccessful responses are parsed by handleErrorResponse off the main thread.
            !rawResponse.isSuccessful -> withContext(context = Dispatchers.IO) { ResponseHelper.handleErrorResponse(rawResponse) }
            rawResponse.raw().request.method == "DELETE" || rawResponse.raw().request.method == "POST" ->
                Success(Unit as ApiData<*>)
            // A 204 has no body. buildEmptyResponse may supply one, and a null from it becomes a
            // Failure.
            rawResponse.code() == 204 -> {
                ResponseHelper.buildEmptyResponse(rawResponse)?.let { Success(it) }
                    ?: Failure(error = ErrorResponse(null, rawResponse.code(), "Unhandled 204!"))
            }
            // A Resolvable body is resolved with an empty list before being wrapped; other bodies
            // are wrapped as they are.
            rawResponse.body() != null -> {
                (rawResponse.body() as? Resolvable)?.resolve(emptyList())

                Success(rawResponse.body()!!)
            }
            else -> Failure(error = ErrorResponse(null, rawResponse.code(), "Empty body!"))
        }
    } catch (e: Exception) {
        Failure(error = ErrorResponse(e, 0, e.message.toString()))
    }

    // Results are applied on the main dispatcher, where isCasting is read and the player and
    // settings state are changed.
    withContext(context = Dispatchers.Main) {
        when (response) {
            is Success<*> -> {
                ((response.data as ApiData<*>).data as WebRadio).let { webRadio ->
                    Timber.tag("PlayerViewModel").d("autoplay: $webRadio")

                    // The time-shift limit depends on the streams and on casting; a null isCasting
                    // counts as not casting.
                    val maxTimeShift = TimeShiftUtils.getMaxTimeShifSlot(
                        streams = webRadio.streams,
                        isCasting = isCasting.value == true,
                    )
                    val playlist = webRadio.toPlaylist()

                    this@requestWebRadio.playlist.setWebRadioList(playlist = webRadio.toPlaylist())

                    // The station is prepared with its playlist first, then playWebRadio starts it
                    // by id with the same limit.
                    settingsStore.prepareWebRadio(
                        webRadio = webRadio,
                        maxTimeShift = maxTimeShift,
                        playlist = playlist,
                        null,
                    )
                    settingsStore.playWebRadio(
                        id = webRadio.id,
                        maxTimeShift = maxTimeShift,
                    )
                    settingsStore.updatePlayerBarType(webRadio = webRadio)

                    minimizePlayer()
                }
            }
            is Failure -> Timber.tag("PlayerViewModel").d("error autoplay: ${response.error.reason}")
        }
    }
}
