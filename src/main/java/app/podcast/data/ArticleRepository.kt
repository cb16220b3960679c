/*
 * Fetches a podcast's detail or its episode list. Both public methods hand a Retrofit request and
 * a body mapper to call. call runs on the IO dispatcher and resolves each body before its fields
 * are read. It wraps the mapped value in Success, routes any other response to ResponseHelper, and
 * turns IOExceptions into a Failure.
 */
package app.podcast.data

import app.auth.AuthSession
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.IOException

/**
 * A podcast's detail and its episodes from the content API, with the user's bearer token; the
 * references of each body are resolved. An unsuccessful response or a network failure gives a
 * Failure.
 */
class ArticleRepository(
    private val api: ApiService,
    private val session: AuthSession,
) {

    /**
     * A new bearer is read from the session on each call. resolve runs before data is read, so the
     * returned detail already carries its resolved references.
     */
    suspend fun getPodcastById(id: Int): AkamaiResult<PodcastDetail> =
        call({ api.getPodcastById(id, session.getAuthBearer()) }) { body ->
            body.resolve(emptyList())
            body.data
        }

    /**
     * The episodes and their list metadata come from the same response body, paired so the caller
     * gets both or neither.
     */
    suspend fun getEpisodesByPodcastId(id: Int): AkamaiResult<Pair<List<Episode>, MetaEpisodeList>> =
        call({ api.getEpisodesByPodcastId(id, session.getAuthBearer()) }) { body ->
            body.resolve(emptyList())
            Pair(body.data, body.meta)
        }

    /**
     * Only IOException is caught here. Any other exception, including one thrown by the value
     * mapper, reaches the caller.
     */
    private suspend fun <T : Any, R> call(request: suspend () -> Response<T>, value: (T) -> R): AkamaiResult<R> =
        withContext(Dispatchers.IO) {
            try {
                val response = request()
                val body = response.body()
                // A successful status with a null body is also handed to the error handler, just
                // like an unsuccessful status.
                if (response.isSuccessful && body != null) Success(value(body)) else ResponseHelper.handleErrorResponse(response)
            } catch (e: IOException) {
                // No HTTP response exists here, so the status is 0. The message falls back to
                // toString when the exception has none.
                Failure(ErrorResponse(e, 0, e.message ?: e.toString()))
            }
        }
}
