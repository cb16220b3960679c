/*
 * Keeps user data in step with session and consent events by re-sending the current user on login,
 * logout and consent changes, then starting follow-up jobs. Each job runs as its own coroutine in
 * one shared scope, so their order is not fixed.
 */
package app.user.session

import app.bookmarks.ClearBookmarksUseCase
import app.consent.ConsentListener
import app.consent.ConsentProvider
import app.downloads.PlaybackUseCase
import app.session.SessionListener
import app.session.SessionProvider
import app.downloads.DownloadRepository
import app.user.ManageAdvertisingIdUseCase
import app.user.UpdateUserUseCase
import app.user.UserProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import user.UserSession

class UserSessionManager(
    private val consentProvider: ConsentProvider,
    sessionProvider: SessionProvider,
    private val updateUserUseCase: UpdateUserUseCase,
    private val manageAdvertisingIdUseCase: ManageAdvertisingIdUseCase,
    private val userProvider: UserProvider,
    private val clearBookmarksUseCase: ClearBookmarksUseCase,
    private val clearDownloadedEpisodesStatusUseCase: PlaybackUseCase,
    private val trackAccountCreationUseCase: DownloadRepository,
) : ConsentListener, SessionListener, UserSession {
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and runCatching drops each
     * job's exceptions.
     */
    private val scope = CoroutineScope(SupervisorJob())

    init {
        sessionProvider.addSessionListener(this)
    }

    /**
     * Reads the current user and passes it to the update use case; a failure in either step is
     * dropped.
     */
    private fun refreshUser() {
        scope.launch {
            runCatching {
                val currentUser = userProvider.getCurrentUser()
                updateUserUseCase.execute(
                    UpdateUserUseCase.Params(currentUser),
                )
            }
        }
    }

    /**
     * Consent callbacks start only after this call, but session callbacks start at construction.
     */
    fun initDidomiListener() {
        consentProvider.addListener(this)
        refreshUser()
    }

    override fun onConsentChanged(consent: Boolean) {
        refreshUser()

        scope.launch {
            runCatching { manageAdvertisingIdUseCase.execute(Unit) }
        }
    }

    override fun onUserLoggedIn(userId: String) {
        refreshUser()
    }

    override fun onUserLoggedOut() {
        refreshUser()

        scope.launch {
            runCatching { clearBookmarksUseCase.execute(Unit) }
        }

        scope.launch {
            runCatching { clearDownloadedEpisodesStatusUseCase.execute(Unit) }
        }
    }

    override fun onUserSignedUp() {
        scope.launch {
            runCatching { trackAccountCreationUseCase.execute(Unit) }
        }
    }
}
