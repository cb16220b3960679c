package app.player.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.player2.TokenProvider
import app.videoapi.SessionStore
import app.videoapi.TokenStore

/**
 * The login state the video screen needs, from the app's token store.
 */
class AuthViewModel(
    private val tokenManager: TokenProvider,
    private val tokenStore: TokenStore,
    private val sessionStore: SessionStore,
) : ViewModel() {

    val isLoggedIn: LiveData<Boolean> = tokenStore.isLogged()
}
