/*
 * Requests a web radio's track list with the session's bearer token and returns the raw Retrofit
 * response, leaving status and body checks to the caller.
 */
package app.cast

import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.model.TrackList
import fr.zenrevan.nrjnetwork.model.response.ApiObject
import retrofit2.Response

/**
 * Fetch tracklist infos from server.
 */
suspend fun PlayerService.TrackListFetcher(
    webradioId: Int,
    reference: String,
    count: Int,
): Response<ApiObject<TrackList>> {

    return apiService.webRadioApi.service.getWebradioTracklistById(
        id = webradioId,
        reference = reference,
        count = count,
        token = session.getAuthBearer()
    )


}
