/*
 * Serves the audio service's media tree and starts playback of items it has listed. Media ids are
 * paths of the form kind/key. loadChildren answers the root at once, and answers every other id
 * from a coroutine through children, which fetches the matching endpoint and maps its entries to
 * browsable or playable items. Building a playable item records its web radio or episode by id in
 * the two maps. prepare reads only those maps, so an item can be played only after this instance
 * has listed it.
 */
package auto

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast2.toQueueItem
import app.datastore.AppPreferences
import app.progress.EpisodeRepository
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.WallType
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.PlaybackPreparer
import timber.log.Timber
import java.util.Locale

/**
 * The media tree the audio service shows to car and assistant hosts: only known callers get a
 * root. The root holds the app's tabs (live, web radios, podcasts, explorer), each read from the
 * content API's car endpoints (getAutoHome*); web radios and episodes are playable, and a played
 * item is queued by [prepare].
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

    /** The web radios and episodes listed so far, by the media id they were listed under. */
    private val webRadios = mutableMapOf<String, WebRadio>()
    /**
     * Each episode id maps to that episode and to the whole list it was listed with, which prepare
     * queues. Listing it again overwrites the entry, and this class never removes one.
     */
    private val episodes = mutableMapOf<String, Pair<Episode, List<Episode>>>()
    /**
     * Coroutines run on the main dispatcher, so results are sent and the maps are written on the
     * main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Returning null refuses the connection, so callers that packageValidator does not accept get
     * no tree.
     */
    fun getRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? =
        if (packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            MediaBrowserServiceCompat.BrowserRoot(ROOT_ID, null)
        } else {
            null
        }

    /**
     * The four root tabs are fixed and sent synchronously. Every other id needs network calls:
     * detach tells the framework that the result comes later, and returning without either detach
     * or a result is an error.
     */
    fun loadChildren(parentMediaId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if (parentMediaId == ROOT_ID) {
            result.sendResult(mutableListOf(
                browsable(LIVE_ID, context.getString(R.string.menu_live)),
                browsable(WEBRADIOS_ID, context.getString(R.string.menu_webradio)),
                browsable(PODCASTS_ID, context.getString(R.string.menu_podcasts)),
                browsable(EXPLORER_ID, context.getString(R.string.menu_culture)),
            ))
            return
        }
        result.detach()
        scope.launch {
            // Any exception from the fetches or from reading the key, such as a non-numeric index,
            // is logged and answered with an empty list, so the host always gets a result.
            val items = try {
                children(parentMediaId)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Browse tree: %s not loaded", parentMediaId)
                emptyList()
            }
            result.sendResult(items.toMutableList())
        }
    }

    private suspend fun children(parentId: String): List<MediaBrowserCompat.MediaItem> {
        val locale = Locale.getDefault().language
        // Splits at the first slash: "webradios/2" gives kind "webradios" and key "2", while
        // "webradios" gives an empty key, the group level. Ids of playable items (webradio/,
        // episode/) fall through to the empty list.
        val (kind, key) = parentId.substringBefore('/') to parentId.substringAfter('/', "")
        return when (kind) {
            LIVE_ID -> apiService.getAutoHomeLive(token(), locale).body()?.data.orEmpty().map { playable(it) }
            WEBRADIOS_ID -> {
                // Both levels fetch the groups again, and the key is a position in that list. An
                // out-of-range key gives an empty list, and a changed order between the two calls
                // opens a different group.
                val groups = apiService.getAutoHomeWebradios(token(), PLATFORM, locale, ALL_UNIVERSES).body()?.data.orEmpty()
                if (key.isEmpty()) groups.mapIndexed { i, group -> browsable("$WEBRADIOS_ID/$i", group.title) }
                else groups.getOrNull(key.toInt())?.webradios.orEmpty().map { playable(it) }
            }
            PODCASTS_ID -> {
                val groups = apiService.getAutoHomePodcasts(token(), locale).body()?.data.orEmpty()
                if (key.isEmpty()) groups.mapIndexed { i, group -> browsable("$PODCASTS_ID/$i", group.title) }
                else groups.getOrNull(key.toInt())?.podcasts.orEmpty().map { browsable(it) }
            }
            EXPLORER_ID -> {
                val sections = apiService.getAutoHomeExplorer(token(), locale).body()?.data.orEmpty()
                if (key.isEmpty()) {
                    // Flattens every row of every section into one level, with the section title
                    // as subtitle. For example, sections holding 2 and 1 rows give explorer/0,0,
                    // explorer/0,1 and explorer/1,0.
                    sections.flatMapIndexed { s, section ->
                        section.rows.mapIndexed { r, row -> browsable("$EXPLORER_ID/$s,$r", row.title, section.title) }
                    }
                } else {
                    // A key without a comma, such as "1", has no second part and throws, which
                    // loadChildren catches.
                    val (s, r) = key.split(',').map { it.toInt() }
                    val request = sections.getOrNull(s)?.rows?.getOrNull(r)?.wallRequest ?: return emptyList()
                    when (request.wallType) {
                        // The wall calls send an empty token as null, while the other endpoints
                        // receive the empty string.
                        WallType.Podcast -> apiService.getPodcastsWall(token().ifEmpty { null }, request.optionsParams, locale).body()?.data.orEmpty().map { browsable(it) }
                        WallType.WebRadio -> apiService.getWebradiosWall(token().ifEmpty { null }, request.optionsParams, locale).body()?.data.orEmpty().map { playable(it) }
                        // Each episode is stored with the full list, so playing one queues all of
                        // them.
                        WallType.Episode -> apiService.getEpisodesWall(request.optionsParams, token().ifEmpty { null }).body()?.data.orEmpty()
                            .let { list -> list.map { playable(it, list) } }
                        // Mixtapes play only in the app, signed in.
                        WallType.Mixtape -> emptyList()
                    }
                }
            }
            // Reached from the items built by browsable(podcast), whose key is the podcast id.
            PODCAST_ID -> apiService.getEpisodesByPodcastId(key.toInt(), token()).body()?.data.orEmpty()
                .let { list -> list.map { playable(it, list) } }
            else -> emptyList()
        }
    }

    /**
     * Queues what the tree listed under [mediaId] in [service]'s source manager (a web radio as
     * the player screen queues it, an episode with the episodes listed with it) and starts it;
     * false when the tree listed nothing under that id.
     */
    fun prepare(mediaId: String, service: PlayerService, preparer: PlaybackPreparer, playWhenReady: Boolean): Boolean {
        // prepareWebradio fills the queue first, and the first queued item is then prepared. If
        // that queue is empty, the method returns false.
        webRadios[mediaId]?.let { webRadio ->
            service.mediaSourceManager.prepareWebradio(service.playerSourceManager, webRadio)
            val first = service.playerSourceManager.items.firstOrNull()?.description?.mediaId ?: return false
            preparer.onPrepareFromMediaId(first, playWhenReady, null)
            return true
        }
        // An id never listed, or listed as a browsable item, returns false.
        val (episode, list) = episodes[mediaId] ?: return false
        // The queue is replaced by the episode's list and the current web radio is cleared before
        // the played episode is prepared by its queue item's media id.
        service.playerSourceManager.items.clear()
        service.playerSourceManager.items.addAll(list.map { it.toQueueItem(context) })
        service.playerSourceManager.currentWebRadio.value = null
        preparer.onPrepareFromMediaId(episode.toQueueItem(context).description.mediaId.orEmpty(), playWhenReady, null)
        return true
    }

    /**
     * Gives "Bearer " followed by the token, or an empty string when DalnoNo.getUserToken()
     * returns null.
     */
    private fun token(): String = DalnoNo.getUserToken()?.let { "Bearer $it" } ?: ""

    private fun browsable(id: String, title: String, subtitle: String? = null) = MediaBrowserCompat.MediaItem(
        MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title).setSubtitle(subtitle).build(),
        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
    )

    private fun browsable(podcast: Podcast) = browsable("$PODCAST_ID/${podcast.id}", podcast.name)

    private fun playable(webRadio: WebRadio): MediaBrowserCompat.MediaItem {
        val id = "$WEBRADIO_ID/${webRadio.id}"
        // Overwrites any earlier web radio listed under the same id. prepare needs this entry to
        // play it.
        webRadios[id] = webRadio
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder().setMediaId(id).setTitle(webRadio.name).setSubtitle(webRadio.description).build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    private fun playable(episode: Episode, list: List<Episode>): MediaBrowserCompat.MediaItem {
        val id = "$EPISODE_ID/${episode.id}"
        episodes[id] = episode to list
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder().setMediaId(id).setTitle(episode.name).setSubtitle(episode.podcast?.name).build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    companion object {
        private const val TAG = "AutoMediaBrowser"
        /**
         * The four tab ids and PODCAST_ID are the kinds that children browses. WEBRADIO_ID and
         * EPISODE_ID only prefix playable items.
         */
        const val ROOT_ID = "__ROOT__"
        const val LIVE_ID = "live"
        const val WEBRADIOS_ID = "webradios"
        const val PODCASTS_ID = "podcasts"
        const val EXPLORER_ID = "explorer"
        const val PODCAST_ID = "podcast"
        const val WEBRADIO_ID = "webradio"
        const val EPISODE_ID = "episode"
        private const val PLATFORM = "android"
        private const val ALL_UNIVERSES = 0
    }
}
