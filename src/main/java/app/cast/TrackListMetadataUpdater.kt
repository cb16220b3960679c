/*
 * Fetches the track list for a web radio and uses it to refresh the now-playing metadata. The HTTP
 * call runs on the IO dispatcher, and its response is turned into a Success or a Failure; any
 * thrown exception becomes a Failure. On Success, the start offset is applied on the main thread,
 * the current track is merged into the media session metadata, and the notification is refreshed.
 * On Failure, playback of currentRadio resumes on the main thread.
 */
package app.cast

import android.support.v4.media.MediaMetadataCompat
import app.media.metadata.updateMetadata
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.api.buildEmptyResponse
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.TrackList
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * nextApiType, tapResponseToken and nextApiLimit become the fetch's webradioId, reference and
 * count; currentRadio is read only on the failure path.
 */
class TrackListMetadataUpdater(
    private val service: PlayerService,
    private val nextApiType: Int,
    private val tapResponseToken: String,
    private val nextApiLimit: Int,
    private val currentRadio: WebRadio?
) {
    suspend operator fun invoke() {
        // Fetches the track list and maps the HTTP response to a result
        val response = try {
            val apiResponse = withContext(Dispatchers.IO) {
                service.TrackListFetcher(
                    webradioId = nextApiType,
                    reference = tapResponseToken,
                    count = nextApiLimit
                )
            }
            val raw = apiResponse.raw()
            // A non-2xx response is handed to the error handler, which also runs on IO, and its
            // result becomes the response.
            if (!raw.isSuccessful) {
                withContext(Dispatchers.IO) {
                    ResponseHelper.handleErrorResponse(apiResponse)
                }
            } else if (raw.request.method == "DELETE" || raw.request.method == "POST") {
                // DELETE and POST requests count as success without reading the body.
                Success(Unit as ApiObject<*>)
            } else if (raw.code == 204) {
                // A 204 carries no body, so one is built from the response; if none can be built,
                // the result is a Failure that keeps the 204 code.
                val emptyResponse = buildEmptyResponse(apiResponse)
                if (emptyResponse != null) {
                    Success(emptyResponse)
                } else {
                    Failure(ErrorResponse(null, raw.code, "Unhandled 204!"))
                }
            } else {
                val body = apiResponse.body()
                if (body != null) {
                    // A Resolvable body is resolved with an empty list before it is wrapped in
                    // Success.
                    if (body is Resolvable) {
                        body.resolve(emptyList())
                    }
                    Success(body)
                } else {
                    Failure(ErrorResponse(null, raw.code, "Empty body!"))
                }
            }
        } catch (e: Exception) {
            // Any exception in the block, including one thrown by the fetch, becomes a Failure
            // with code 0 and the exception message as its reason.
            Failure(ErrorResponse(e, 0, e.message.toString()))
        }

        when (response) {
            is Success -> {
                withContext(Dispatchers.Main) {
                    StartOffsetService(service, response).invoke()
                }
                // The payload must be an ApiObject that wraps a TrackList; any other shape throws
                // a cast exception here.
                val trackList = (response.data as ApiObject<*>).data
                val track = (trackList as TrackList).current
                // A null current track skips the metadata update, but the notification below is
                // still refreshed.
                track?.let {
                    service.mediaSessionConnector.let {
                        // Metadata is rewritten only when the session already holds a media id;
                        // the track and the current web radio are merged into that existing
                        // metadata.
                        if (it.mediaSession.controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null) {
                            it.mediaSession.setMetadata(
                                it.mediaSession.controller.metadata.updateMetadata(
                                    track,
                                    service.playerSourceManager.currentWebRadio.value as WebRadio?
                                )
                            )
                        }
                    }
                }
                service.notificationManager.updateNotificationMetadata()
            }
            is Failure -> {
                // Only the error reason is logged before playback of the radio passed in resumes.
                Timber.tag("PlayerManager").d("error tracklists: ${response.error.reason}")
                withContext(Dispatchers.Main) {
                    ResumePlaybackCoroutine(service = service, currentRadio = currentRadio).invoke()
                }
            }
        }
    }
}
