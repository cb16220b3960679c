package voice

import app.auth.AuthSession
import app.dispatch2.SwitchLambda
import app.invalidation.BoundAction
import app.radios.RadioCatalog
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.PlaybackPreparer
import timber.log.Timber
import java.util.Locale

/**
 * The service's handler of voice requests, holding the content API and the user's session it
 * answers them with.
 */
class AdComponents(
    private val apiService: ApiService,
    private val session: AuthSession,
) {
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A spoken search ("play NRJ Rock"): the web radio [RadioSearch.searchForAuto] picks among all
     * web radios is queued on [service] and played through [preparer].
     */
    fun onSearch(query: String, service: PlayerService, preparer: PlaybackPreparer) {
        scope.launch {
            val webRadios = try {
                apiService.getWebradiosAll(null, Locale.getDefault().language).body()?.data
            } catch (e: Exception) {
                Timber.tag("VoiceCommandHandler").e(e, "web radios not loaded")
                null
            }
            BoundAction(SwitchLambda(query, 19, service, preparer), query, RadioCatalog(webRadios)).invoke()
        }
    }
}
