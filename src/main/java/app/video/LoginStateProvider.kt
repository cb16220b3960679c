/*
 * Exposes the auth session's logged-in LiveData, read once at construction, as the token store's
 * login state.
 */
package app.video

import androidx.lifecycle.LiveData
import app.auth.AuthSession

class LoginStateProvider(
    sessionStateManager: AuthSession,
) : app.videoapi.TokenStore {

    private val loggedState: LiveData<Boolean> = sessionStateManager.loggedFlow

    override fun isLogged(): LiveData<Boolean> = loggedState
}
