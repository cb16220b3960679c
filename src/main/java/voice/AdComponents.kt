package voice

import app.auth.AuthSession
import fr.zenrevan.nrjnetwork.api.ApiService

/**
 * The service's handler of voice requests, holding the content API and the user's session it
 * answers them with.
 */
class AdComponents(
    private val apiService: ApiService,
    private val session: AuthSession,
)
