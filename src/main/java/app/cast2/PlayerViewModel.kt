package app.cast2

import android.content.Context
import android.location.Location
import androidx.mediarouter.media.MediaRouter
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.analytics2.AtInternetTracker
import app.cast.PlaybackManager
import app.core.TimeShiftUtils
import app.datastore.AppPreferences
import androidx.lifecycle.viewModelScope
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.cast.PlayerSourceManager
import app.main.OfflineStatus
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrj.player.PlaybackController
import kotlinx.coroutines.flow.map
import network.NetworkStateManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.controls.ContentType2

/**
 * The player as the screens see it: whether the player is shown, and playback asked for by the
 * start-up sequence and by deep links, sent to the audio service through [playbackController].
 */
class PlayerViewModel(
    private val playbackController: PlaybackController,
) : ViewModel(), KoinComponent {

    private val networkStateManager: NetworkStateManager by inject()
    private val playerSourceManager: PlayerSourceManager by inject()
    private val playbackManager: PlaybackManager by inject()
    private val appPreferences: AppPreferences by inject()
    private val tracker: AtInternetTracker by inject()

    private val context: Context by inject()

    /** A Cast device plays the radio live only: no time shift slots are queued then. */
    private val casting: Boolean
        get() = MediaRouter.getInstance(context).selectedRoute.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE

    /** The web radio the service's queue was built for, null when it holds none. */
    val currentWebRadio: LiveData<WebRadio?> get() = playerSourceManager.currentWebRadio

    /** The kinds of item the service's queue holds (several web radios, several live radios). */
    val playerQueue: PlaybackManager.Queue get() = playbackManager.queue

    /** The player bar shows while the audio service runs a player. */
    val showPlayer: LiveData<Boolean> = playbackController.audioPlayerRunning

    private val connected: Boolean get() = playbackController.isConnected.value == true

    /** The metadata of what the audio service plays (its NOTHING_PLAYING until it plays). */
    val mediaMetadata: State<MediaMetadataCompat> = playbackController.currentMediaMetadata
    val metadata: State<MediaMetadataCompat> get() = mediaMetadata
    val currentMetadata: State<MediaMetadataCompat> get() = mediaMetadata

    /** The session's playback state, as the audio service last reported it. */
    val playbackState: LiveData<PlaybackStateCompat> =
        snapshotFlow { playbackController.playbackState.value }.asLiveData()

    /** What the audio service plays, from the "MEDIA_TYPE" of its metadata. */
    val contentType: LiveData<ContentType2> =
        snapshotFlow { ContentType2.fromMediaType(mediaMetadata.value.getString("MEDIA_TYPE")) }.asLiveData()

    val isPlayingState: LiveData<Boolean> =
        snapshotFlow { playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING }.asLiveData()
    val playing: LiveData<Boolean> get() = isPlayingState

    /** True while the audio service is buffering or connecting. */
    val playerLoadingState: LiveData<Boolean> =
        snapshotFlow {
            playbackController.playbackState.value.state.let {
                it == PlaybackStateCompat.STATE_BUFFERING || it == PlaybackStateCompat.STATE_CONNECTING
            }
        }.asLiveData()

    /** The offline bar shows while the device has no network. */
    val offlineStatus: LiveData<OfflineStatus> =
        networkStateManager.connected.map { if (it) OfflineStatus.Hidden else OfflineStatus.Visible }.asLiveData()

    fun isPaused(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PAUSED

    fun isPlaying(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING

    /** Pauses what plays, plays what is paused. */
    fun playPause() {
        if (!connected) return
        if (isPlaying()) playbackController.transportControls.pause() else playbackController.transportControls.play()
    }

    fun pause() {
        if (connected) playbackController.transportControls.pause()
    }

    fun stop() {
        if (connected) playbackController.transportControls.stop()
    }

    /** Resumes what the audio service last played, once it is connected. */
    fun autoPlay() {
        if (connected) playbackController.transportControls.play()
    }

    /** Plays the live stream a deep link names, from its first broadcast, near [location]. */
    fun playDeeplinkRadio(streamUrl: String, firstBroadcastId: Int?, location: Location?) {
        if (!connected) return
        val extras = Bundle()
        firstBroadcastId?.let { extras.putInt(EXTRA_BROADCAST_ID, it) }
        location?.let {
            extras.putDouble(EXTRA_LATITUDE, it.latitude)
            extras.putDouble(EXTRA_LONGITUDE, it.longitude)
        }
        playbackController.transportControls.playFromUri(Uri.parse(streamUrl), extras)
    }

    /** Plays the episode a deep link names. */
    fun playDeeplinkEpisode(url: String, label: String?) {
        if (!connected) return
        val extras = Bundle()
        label?.let { extras.putString(EXTRA_LABEL, it) }
        playbackController.transportControls.playFromUri(Uri.parse(url), extras)
    }

    /**
     * Plays [wr] from the live edge, its time shift slots queued behind it; [webRadios] are the
     * radios to zap between. [extras] go with the play request.
     */
    fun webRadioLauncher(wr: WebRadio, webRadios: List<WebRadio>, extras: Bundle?) {
        if (!connected) return
        viewModelScope.launch {
            val hasHd = appPreferences.readHasHdState().first()
            val items = wr.toQueueItems(TimeShiftUtils.getMaxTimeShifSlot(wr.streams, casting), hasHd)
            val first = items.firstOrNull() ?: return@launch
            playerSourceManager.items.clear()
            playerSourceManager.items.addAll(items)
            playerSourceManager.currentWebRadio.value = wr
            _webRadioPlaylist.value = webRadios
            playbackController.transportControls.playFromMediaId(
                first.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), extras
            )
        }
    }

    /** Plays [episode], the rest of [episodes] queued around it as given. */
    fun podcastLauncher(episode: Episode, episodes: List<Episode>, extras: Bundle?) {
        if (!connected) return
        val queue = if (episodes.any { it.id == episode.id }) episodes else listOf(episode)
        playerSourceManager.items.clear()
        playerSourceManager.items.addAll(queue.map { it.toQueueItem() })
        playerSourceManager.currentWebRadio.value = null
        playbackController.transportControls.playFromMediaId(episode.toQueueItem().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), extras)
    }

    private val _webRadioPlaylist = androidx.lifecycle.MutableLiveData<List<WebRadio>>(emptyList())

    /** The web radios the last web radio launch may zap between. */
    val webRadioPlaylist: LiveData<List<WebRadio>> = _webRadioPlaylist

    /**
     * Tracks the play tap on [item] (a web radio, an episode or a mixtape) from the page
     * [trackingName]; nothing is sent when [reference] is set (playback that is no user's play
     * tap: already playing, or started on its own).
     */
    fun <T> sendEventActionPlay(item: T, trackingName: String?, reference: Boolean) {
        if (reference) return
        when (item) {
            is WebRadio -> tracker.sendEventActionPlayWebRadio(item.brand?.analyticId, item.analyticId)
            is Episode -> tracker.sendEventActionPlayPodcast(
                item.podcast?.analyticId, (item.brand ?: item.podcast?.brand)?.analyticId, trackingName
            )
            is Mixtape -> tracker.sendEventActionPlayMixtape(item.analyticId, item.brand?.analyticId, trackingName, "tap")
        }
    }

    companion object {
        const val EXTRA_BROADCAST_ID = "broadcast_id"
        const val EXTRA_LATITUDE = "latitude"
        const val EXTRA_LONGITUDE = "longitude"
        const val EXTRA_LABEL = "label"
    }
}
