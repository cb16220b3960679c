package auto

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.progress.EpisodeRepository
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The media tree the audio service shows to car and assistant hosts: only known callers get a
 * root, and the root lists the web radios last listened to on this device.
 */
class AdIterator(
    private val context: Context,
    private val apiService: ApiService,
    private val appPreferences: AppPreferences,
    private val episodeRepository: EpisodeRepository,
    private val session: AuthSession,
    private val remoteConfigManager: RemoteConfigManager,
    private val recentlyListenedRepository: RecentlyListenedRepository,
    private val atInternetTracker: AtInternetTracker,
    private val packageValidator: WallWebradioKt,
) {

    fun getRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? =
        if (packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            MediaBrowserServiceCompat.BrowserRoot(ROOT_ID, null)
        } else {
            null
        }

    fun loadChildren(parentMediaId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if (parentMediaId != ROOT_ID) {
            result.sendResult(mutableListOf())
            return
        }
        result.detach()
        CoroutineScope(Dispatchers.Main).launch {
            val ids = recentlyListenedRepository.generateApiParams(recentlyListenedRepository.mobileItemLimit)
            val items = ids.split(",").filter { it.isNotEmpty() }.map { id ->
                MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder().setMediaId(id).build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }
            result.sendResult(items.toMutableList())
        }
    }

    companion object {
        const val ROOT_ID = "__ROOT__"
    }
}
