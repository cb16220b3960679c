package app.wall

import app.auth.AuthSession
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WallRequest
import kotlin.coroutines.cancellation.CancellationException

/** When a wall call sends the user's bearer. */
sealed class AuthenticateStrategy {
    /** Only while the user is logged in; otherwise the call goes without a token. */
    class AuthenticateWhenUserIsLoggedIn : AuthenticateStrategy()
}

/**
 * Calls the mixtape wall for [request] and gives the screen state to the caller: the resolved
 * wall, or the error (status 0 when the call threw).
 */
class MixtapeWallCall(
    private val service: ApiService,
    private val session: AuthSession,
    private val request: WallRequest,
    private val strategy: AuthenticateStrategy,
) {
    suspend fun tryCall(onResult: (SearchUiState) -> Unit) {
        val token = when (strategy) {
            is AuthenticateStrategy.AuthenticateWhenUserIsLoggedIn ->
                if (session.isUserCurrentlyLogged) session.getAuthBearer() else null
        }
        val state = try {
            val response = service.getWebRadioMixtapesWall(request.optionsParams, token)
            val body = response.body()
            if (!response.isSuccessful) {
                SearchUiState.Error(ResponseHelper.handleErrorResponse(response).error)
            } else if (body == null) {
                SearchUiState.Error(ErrorResponse(null, response.code(), "Empty body!"))
            } else {
                body.resolve(emptyList())
                SearchUiState.WallUiStateSuccess(body)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SearchUiState.Error(ErrorResponse(e, 0, e.message.toString()))
        }
        onResult(state)
    }
}
