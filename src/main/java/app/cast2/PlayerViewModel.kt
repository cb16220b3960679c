package app.cast2

import android.content.Context
import android.location.Location
import androidx.mediarouter.media.MediaRouter
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.os.SystemClock
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.analytics2.AtInternetTracker
import app.cast.PlaybackManager
import app.core.TimeShiftUtils
import app.dispatch2.PlayerInterface
import app.datastore.AppPreferences
import androidx.lifecycle.viewModelScope
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.cast.PlayerSourceManager
import app.cast.MediaType
import app.cast.MixtapeMetadataMapper
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrj.download.MixtapeMetadata
import app.core.PlaylistOrigin
import app.resume.ResumePointRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.main.MainViewModel
import app.main.OfflineStatus
import app.main.PlayerSheetState
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.recent.RecentlyListenedRepository
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ResumePoint
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.getColor
import fr.zenrevan.nrj.player.PlaybackController
import kotlinx.coroutines.flow.map
import network.NetworkStateManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.controls.PlayerContentType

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
    private val addRecentlyListenedWebRadio: AddRecentlyListenedWebRadioUseCase by inject()
    private val recentlyListened: RecentlyListenedRepository by inject()
    private val downloadManager: DownloadManager by inject()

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

    private val _playerState = MediatorLiveData<OfflineStatus>().apply {
        addSource(showPlayer) { value = if (it) OfflineStatus.Visible else OfflineStatus.Hidden }
    }

    /** The mini player's visibility, as the screens lay out around it. */
    val playerState: LiveData<OfflineStatus> = _playerState

    /** A screen that hides or shows the space of the mini player (the podcast tab behind its country banner). */
    fun setPlayerVisible(visible: Boolean) {
        val status = if (visible) OfflineStatus.Visible else OfflineStatus.Hidden
        if (_playerState.value != status) _playerState.value = status
    }

    private val connected: Boolean get() = playbackController.isConnected.value == true

    /** The metadata of what the audio service plays (its NOTHING_PLAYING until it plays). */
    val mediaMetadata: State<MediaMetadataCompat> = playbackController.currentMediaMetadata
    val metadata: State<MediaMetadataCompat> get() = mediaMetadata
    val currentMetadata: State<MediaMetadataCompat> get() = mediaMetadata

    /** The session's playback state, as the audio service last reported it. */
    val playbackState: LiveData<PlaybackStateCompat> =
        snapshotFlow { playbackController.playbackState.value }.asLiveData()

    /** What the audio service plays, from the "MEDIA_TYPE" of its metadata. */
    val contentType: LiveData<PlayerContentType> =
        snapshotFlow { PlayerContentType.fromMediaType(mediaMetadata.value.getString("MEDIA_TYPE")) }.asLiveData()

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

    /** True while the audio service is asked to play: playing, or buffering to play. */
    val playWhenReady: LiveData<Boolean> =
        snapshotFlow {
            playbackController.playbackState.value.state.let {
                it == PlaybackStateCompat.STATE_PLAYING || it == PlaybackStateCompat.STATE_BUFFERING ||
                    it == PlaybackStateCompat.STATE_CONNECTING
            }
        }.asLiveData()

    /** True while what the audio service holds is loaded: playing or paused. */
    val isReady: LiveData<Boolean> =
        snapshotFlow {
            playbackController.playbackState.value.state.let {
                it == PlaybackStateCompat.STATE_PLAYING || it == PlaybackStateCompat.STATE_PAUSED
            }
        }.asLiveData()

    /** The play buttons work once the audio service is connected. */
    val playButtonEnabled: LiveData<Boolean> get() = playbackController.isConnected

    /** True while the stream waits for the network (the player shows its loader). */
    val isPreloading: LiveData<Boolean> = networkStateManager.playerLoader.asLiveData()

    /** The offline bar shows while the device has no network. */
    val offlineStatus: LiveData<OfflineStatus> =
        networkStateManager.connected.map { if (it) OfflineStatus.Hidden else OfflineStatus.Visible }.asLiveData()

    /** The duration of the episode the audio service plays (s). */
    val duration: State<Long> get() = playbackController.currentEpisodeDurationS

    /** Seeks to [seconds] into what the audio service plays (the player's slider). */
    fun seekToPosition(seconds: Float) {
        if (connected) playbackController.transportControls.seekTo((seconds * 1000).toLong().coerceAtLeast(0L))
    }

    private val _position = mutableDoubleStateOf(0.0)

    /** Where the audio service is in what it plays (ms), brought up to date every second while it plays. */
    val position: State<Double> = _position

    /** Where the audio service is in what it plays (s), as the mini player's progress shows it. */
    val playedSeconds: State<Long> = derivedStateOf { (_position.doubleValue / 1000).toLong() }

    init {
        viewModelScope.launch {
            snapshotFlow { playbackController.playbackState.value }.collectLatest { state ->
                while (true) {
                    _position.doubleValue = positionMs(state)
                    if (state.state != PlaybackStateCompat.STATE_PLAYING) break
                    delay(POSITION_REFRESH_MS)
                }
            }
        }
    }

    private val _hasNextPreviousTrack = mutableStateOf(false)

    /** Whether the player shows next/previous buttons (see [updateNextPreviousTrack]). */
    fun hasNextPreviousTrack(): Boolean = _hasNextPreviousTrack.value

    /**
     * Sets whether what the service plays has a next or previous item to skip to: several items
     * of its kind in the queue (episodes, web radios, live radios, mixtapes).
     */
    fun updateNextPreviousTrack() {
        val type = mediaMetadata.value.getString("MEDIA_TYPE")
        val has = type != null && MediaType.entries.any { it.value == type && playerQueue.count(it) > 1 }
        if (_hasNextPreviousTrack.value != has) _hasNextPreviousTrack.value = has
    }

    /** Whether the queue holds several mixtapes to skip between. */
    fun hasNextPreviousMixtape(): Boolean = playbackManager.hasMixtapeQueue()

    private val _mixtapePlaylist = MutableLiveData<List<MediaMetadataCompat>>(emptyList())

    /** The tracks of the mixtape the audio service plays (see [updatePlaylistMixtape]). */
    val mixtapePlaylist: LiveData<List<MediaMetadataCompat>> = _mixtapePlaylist

    /** Sets [mixtapePlaylist] to the tracks of the mixtape the audio service plays. */
    fun updatePlaylistMixtape() {
        val mediaId = mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return
        val tracks = playerSourceManager.mixtapeMetadata[mediaId].orEmpty()
        if (_mixtapePlaylist.value != tracks) _mixtapePlaylist.value = tracks
    }

    private val _podcastPlaylist = MutableLiveData<List<MediaMetadataCompat>>(emptyList())

    /** The episodes queued by the last podcast launch, in their order. */
    val podcastPlaylist: LiveData<List<MediaMetadataCompat>> = _podcastPlaylist

    /**
     * Puts the queue's web radio in [webRadioPlaylist] when the playlist is empty (the queue was
     * built elsewhere than by [webRadioLauncher], e.g. restored by the service).
     */
    fun updatePlaylistWebRadio() {
        if (!_webRadioPlaylist.value.isNullOrEmpty()) return
        val current = currentWebRadio.value ?: return
        _webRadioPlaylist.value = listOf(current)
    }

    private val _refreshRequested = MutableLiveData(false)

    /** True for a while after the live radio played moves to another broadcast, while the live tab is shown. */
    val refreshRequested: LiveData<Boolean> = _refreshRequested

    /** The brand of the live tab, set by [onBrandChanged]; null until the live tab shows. */
    private var liveTabBrand: Brand? = null

    /**
     * The web radio tab shows as [brand]: the status bar takes the brand's colour, and follows
     * [mainViewModel]'s brand colour while the tab is composed (a suspending call).
     */
    suspend fun observeBrand(mainViewModel: MainViewModel, brand: Brand?) = followBrand(mainViewModel, brand)

    /** The live tab shows as [brand]: it is refreshed on broadcast changes (see [refreshRequested]) and colours the status bar. */
    suspend fun onBrandChanged(brand: Brand?, mainViewModel: MainViewModel) {
        liveTabBrand = brand ?: mainViewModel.currentBrand.value
        followBrand(mainViewModel, brand)
    }

    /**
     * The podcast tab shows as [podcastBrand]: the episode queue's playlist is brought up to date
     * and the status bar takes the brand's colour.
     */
    suspend fun processNextEpisode(podcastBrand: Brand?, mainViewModel: MainViewModel) {
        updateNextPreviousTrack()
        followBrand(mainViewModel, podcastBrand)
    }

    private suspend fun followBrand(mainViewModel: MainViewModel, brand: Brand?) {
        brand?.primaryColor?.getColor()?.let { mainViewModel.setStatusBarColor(it) }
        mainViewModel.accentColor.asFlow().collect { mainViewModel.setStatusBarColor(it) }
    }

    init {
        viewModelScope.launch {
            snapshotFlow { mediaMetadata.value }.collect { updateNextPreviousTrack() }
        }
        viewModelScope.launch {
            // A live radio's metadata changes with the broadcast on air: the live tab reloads then.
            var lastLiveId: String? = null
            snapshotFlow { mediaMetadata.value }.collectLatest { metadata ->
                if (metadata.getString("MEDIA_TYPE") != MediaType.Live.value) return@collectLatest
                val id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                val changed = lastLiveId != null && id != lastLiveId
                lastLiveId = id
                if (changed && liveTabBrand != null) {
                    _refreshRequested.value = true
                    delay(REFRESH_REQUEST_MS)
                    _refreshRequested.value = false
                }
            }
        }
    }

    /** [state]'s position, moved on by the time played since the service reported it. */
    private fun positionMs(state: PlaybackStateCompat): Double {
        if (state.state != PlaybackStateCompat.STATE_PLAYING) return state.position.toDouble()
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        return state.position + elapsed * state.playbackSpeed.toDouble()
    }

    /** Whether the user chose HD streams for the web radios. */
    val isHdEnabled: LiveData<Boolean> by lazy { appPreferences.readHasHdState().asLiveData() }

    /** The qualities the player last reported it plays. */
    class QualityInfo {
        var videoQuality: VideoQuality? = null
        var audioQuality: AudioQuality? = null
    }

    val qualityInfo = QualityInfo()

    /** Whether the web radio the service's queue was built for has an HD stream. */
    fun hasHd(): Boolean =
        currentWebRadio.value?.streams?.any { it.url.contains("hd", ignoreCase = true) } == true

    /** The episode id of what the audio service plays (its media id is "<podcastId>,<episodeId>"). */
    private fun playingEpisodeId(): String? =
        mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringAfterLast(',')

    /** The one of [episodes] the audio service plays, null when it plays none of them. */
    fun findPlayingEpisode(episodes: List<Episode>): Episode? {
        val id = playingEpisodeId() ?: return null
        return episodes.firstOrNull { it.id.toString() == id }
    }

    /** Whether the service's queue holds the episode with id [episodeId]. */
    fun isEpisodePodcastInPlayingQueue(episodeId: Int): Boolean =
        playerSourceManager.items.any {
            it.getString("MEDIA_TYPE") == MediaType.Podcast.value &&
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringAfterLast(',') == episodeId.toString()
        }

    /** Plays [episodes] from the first, all of them queued. */
    fun play(episodes: List<Episode>) {
        episodes.firstOrNull()?.let { podcastLauncher(it, episodes, null) }
    }

    /**
     * The play button of [episode] among [episodes]: pauses it while it plays, else plays it from
     * its resume point with the list queued around it.
     */
    fun play(episode: Episode, isPlaying: Boolean, resumePointRepository: ResumePointRepository, episodes: List<Episode>) {
        if (isPlaying) {
            pause()
            return
        }
        val start = Episode.buildFrom(episode, resumePointRepository.mergeResumePoint(episode))
        podcastLauncher(start, resumePointRepository.mergeListResumePoint(episodes, start).episodes, null)
    }

    /**
     * A podcast's play button: pauses while one of its [episodes] plays, else plays the episodes
     * with their points ([playedEpisodes]) from the first not yet played through.
     */
    fun togglePlayback(episodes: List<Episode>, playedEpisodes: List<Episode>, isPlaying: Boolean) {
        if (isPlaying) {
            pause()
            return
        }
        val queue = playedEpisodes.ifEmpty { episodes }
        val start = queue.firstOrNull { it.resumePoint?.fullyPlayed != true } ?: queue.firstOrNull() ?: return
        podcastLauncher(start, queue, null)
    }

    /** An episode's play button: pauses or resumes it when it is the one played, else plays it. */
    fun togglePlayback(episode: Episode) {
        if (playingEpisodeId() == episode.id.toString()) playPause() else playEpisode(episode)
    }

    /**
     * A downloaded mixtape's play button: pauses or resumes [entity] when it is the one played
     * ([isCurrentMixtape]), else plays it from its file, the other downloaded [entities] queued
     * around it; each mixtape's tracks are kept for the track shown at the play position.
     */
    fun playDownloadedMixtape(entity: DownloadedMixtapeEntity, isCurrentMixtape: Boolean, entities: List<DownloadedMixtapeEntity>) {
        if (isCurrentMixtape) {
            playPause()
            return
        }
        if (!connected) return
        val queue = (if (entities.any { it.mixtapeId == entity.mixtapeId }) entities else listOf(entity))
            .filter { !it.metadataMixtape.playlist.isNullOrEmpty() }
        if (queue.none { it.mixtapeId == entity.mixtapeId }) return
        playerSourceManager.items.clear()
        playerSourceManager.mixtapeMetadata.clear()
        queue.forEach { downloaded ->
            val tracks = downloaded.metadataMixtape.playlist!!.indices.map {
                MixtapeMetadataMapper.mixtapeToMetadata(downloaded.mixtape, downloaded.metadataMixtape, it)
            }
            playerSourceManager.items.add(tracks.first())
            playerSourceManager.mixtapeMetadata[downloaded.mixtape.id.toString()] = tracks
        }
        popStation()
        playbackController.transportControls.playFromMediaId(entity.mixtape.id.toString(), null)
    }

    /**
     * Plays [mixtape], the rest of [mixtapes] queued around it: each from its file once downloaded,
     * else streamed, the mixtape itself its one track.
     */
    fun mixtapeLauncher(mixtape: Mixtape, mixtapes: List<Mixtape>) {
        viewModelScope.launch {
            val entities = (if (mixtapes.any { it.id == mixtape.id }) mixtapes else listOf(mixtape)).map {
                downloadManager.getMixtape(it.id)
                    ?: DownloadedMixtapeEntity(it.id, null, it, DownloadManager.cleanMixtapeMetadata("", it, MixtapeMetadata(null, it.streamUrl)))
            }
            playDownloadedMixtape(entities.first { it.mixtapeId == mixtape.id }, false, entities)
        }
    }

    fun isPaused(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PAUSED

    fun isPlaying(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING

    /** Whether what plays is [brand]'s web radio (the programme grid's live button). */
    fun onEvent(brand: Brand): Boolean =
        isPlaying() && currentWebRadio.value?.let { it.brand?.id == brand.id || it.brandRef?.id == brand.id } == true

    private val _playerSheetState = androidx.lifecycle.MutableLiveData(PlayerSheetState.Collapsed)

    /** Whether the player shows full screen or minimized above the tab bar. */
    val playerSheetState: LiveData<PlayerSheetState> = _playerSheetState

    fun showFullscreenPlayer() {
        _playerSheetState.value = PlayerSheetState.Expanded
    }

    fun minimizePlayer() {
        _playerSheetState.value = PlayerSheetState.Collapsed
    }

    /** Pauses what plays, plays what is paused. */
    /** The audio service's controls, for the commands a screen sends as they are. */
    val player: PlaybackController get() = playbackController

    /**
     * A tap on an item the player knows: [PlayerInterface.COMMAND_CLICK_PLAY] plays [mediaId]
     * (toggles the loaded item when null), [PlayerInterface.COMMAND_DETAIL] opens the full player.
     */
    fun onClickItemWithMediaId(mediaId: String?, command: Int) {
        when (command) {
            PlayerInterface.COMMAND_CLICK_PLAY -> if (mediaId == null) playPause() else player.playMedia(mediaId)
            PlayerInterface.COMMAND_DETAIL -> showFullscreenPlayer()
        }
    }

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

    /**
     * The play button of the item with media id [mediaId] (a radio show's web radio): stops it
     * while [isPlaying], else asks the service to play it.
     */
    fun playItem(mediaId: String, isPlaying: Boolean) {
        if (!connected) return
        if (isPlaying) playbackController.transportControls.stop() else playbackController.transportControls.playFromMediaId(mediaId, null)
    }

    /** Stops what plays, plays what is stopped (the live radios' button). */
    fun playStop() {
        if (!connected) return
        if (isPlaying()) playbackController.transportControls.stop() else playbackController.transportControls.play()
    }

    fun skipToPrevious() = playbackManager.skipToPrevious()

    fun skipToNext() = playbackManager.skipToNext()

    /** Seeks [seconds] back (15 s unless told). */
    fun rewind(seconds: Int = 15) = playbackManager.rewind(seconds)

    fun fastForward() = playbackManager.fastForward()

    /** Seeks [seconds] on (4 min unless told). */
    fun moveForward(seconds: Int = 240) = playbackManager.moveForward(seconds)

    /**
     * Resumes what the audio service last played, once it is connected. The start-up auto play may
     * name the radio to start ([index]) and where the user is ([location], for local radios): the
     * service is then asked to play from an empty search with those extras.
     */
    fun autoPlay(index: Int? = null, location: Location? = null) {
        if (!connected) return
        if (index == null && location == null) {
            playbackController.transportControls.play()
            return
        }
        val extras = Bundle()
        index?.let { extras.putInt(EXTRA_INDEX, it) }
        location?.let {
            extras.putDouble(EXTRA_LATITUDE, it.latitude)
            extras.putDouble(EXTRA_LONGITUDE, it.longitude)
        }
        playbackController.transportControls.playFromSearch("", extras)
    }

    /** Plays the live stream a deep link names, from its first broadcast, near [location]. */
    fun playDeeplinkRadio(streamUrl: String, firstBroadcastId: Int?, location: Location?) {
        if (!connected) return
        val extras = Bundle()
        // A web radio's stream, as the session's metadata tells the player bar.
        extras.putString("MEDIA_TYPE", MediaType.Webradio.value)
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
     * radios to zap between. [extras] go with the play request; [mediaType] is Live for the Direct tab's radio.
     */
    fun webRadioLauncher(wr: WebRadio, webRadios: List<WebRadio>, extras: Bundle?, mediaType: MediaType = MediaType.Webradio) {
        if (!connected) return
        viewModelScope.launch {
            val hasHd = appPreferences.readHasHdState().first()
            val items = wr.toQueueItems(TimeShiftUtils.getMaxTimeShifSlot(wr.streams, casting), hasHd, mediaType)
            val first = items.firstOrNull() ?: return@launch
            playerSourceManager.items.clear()
            playerSourceManager.items.addAll(items)
            playerSourceManager.currentWebRadio.value = wr
            _webRadioPlaylist.value = webRadios
            playbackController.transportControls.playFromMediaId(
                first.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), extras
            )
            // The radio joins the ones listened to on this device (the Webradio tab's list and
            // the ids the API is asked for).
            addRecentlyListenedWebRadio(wr)
            recentlyListened.add(wr.id)
        }
    }

    /** Plays [episode], the rest of [episodes] queued around it as given. */
    fun podcastLauncher(episode: Episode, episodes: List<Episode>, extras: Bundle?) {
        if (!connected) return
        val queue = if (episodes.any { it.id == episode.id }) episodes else listOf(episode)
        playerSourceManager.items.clear()
        playerSourceManager.items.addAll(queue.map { it.toQueueItem(context) })
        playerSourceManager.currentWebRadio.value = null
        _podcastPlaylist.value = playerSourceManager.items.toList()
        playbackController.transportControls.playFromMediaId(episode.toQueueItem(context).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), extras)
    }

    /**
     * The episodes of a playlist in the order given, each with its point among [resumePoints]
     * (its own when none is given for it); [origin] is where the list was built.
     */
    fun buildPlaylist(episodes: List<Episode>, resumePoints: List<ResumePoint>, origin: PlaylistOrigin): List<Episode> =
        episodes.map { episode ->
            Episode.buildFrom(episode, resumePoints.firstOrNull { it.assetId == episode.id } ?: episode.resumePoint)
        }

    /** Plays [episode] alone, from its resume point. */
    fun playEpisode(episode: Episode) {
        podcastLauncher(episode, buildPlaylist(listOf(episode), emptyList(), PlaylistOrigin.BottomSheet), null)
    }

    /** Plays the item of the service's queue with media id [episodeId] (a playlist tap). */
    fun playEpisode(episodeId: String?) {
        if (connected && episodeId != null) playbackController.transportControls.playFromMediaId(episodeId, null)
    }

    private val _webRadioPlaylist = androidx.lifecycle.MutableLiveData<List<WebRadio>>(emptyList())

    fun skipToNextWebRadio() = zapWebRadio(1)

    fun skipToPreviousWebRadio() = zapWebRadio(-1)

    /** Plays the web radio [step] places on from the current one among [webRadioPlaylist], round the list. */
    private fun zapWebRadio(step: Int) {
        val radios = _webRadioPlaylist.value.orEmpty()
        val current = radios.indexOfFirst { it.id == currentWebRadio.value?.id }
        if (current < 0 || radios.size < 2) return
        webRadioLauncher(radios[(current + step).mod(radios.size)], radios, null)
    }

    /** Tracks a zap tap ([nextPrevious]) in the web radio [webRadioAnalyticId]'s time shift. */
    fun sendEventNextPreviousZapWebRadio(webRadioAnalyticId: String?, nextPrevious: String) =
        tracker.sendEventOnClickNextPreviousZapWebRadio(webRadioAnalyticId, nextPrevious)

    fun sendEventNextPreviousWebRadio(webRadioAnalyticId: String?, nextPrevious: String) =
        tracker.sendEventOnClickNextPreviousWebRadio(webRadioAnalyticId, nextPrevious)

    fun sendEventNextPreviousPodcast(podcastAnalyticId: String?, nextPrevious: String) =
        tracker.sendEventOnClickNextPreviousPodcast(podcastAnalyticId, nextPrevious)

    fun sendEventNextPreviousMixtape(mixtapeAnalyticId: String?, nextPrevious: String) =
        tracker.sendEventOnClickNextPreviousMixtape(mixtapeAnalyticId, nextPrevious)

    /** Tracks a tap on the live radio's settings. */
    fun sendEventSettingLive() = tracker.sendEventOnClickSettingsLive()

    /** Forgets the web radio the queue was built for and the radios to zap between (another kind of item takes its place). */
    fun popStation() {
        playerSourceManager.currentWebRadio.value = null
        _webRadioPlaylist.value = emptyList()
    }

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

    /** Tracks the favourite tap on the podcast [podcastName] from the player. */
    fun sendEventOnClickAddToFavoritePodcast(podcastName: String?) {
        tracker.sendEventOnClickAddToFavoritePodcast(podcastName)
    }

    companion object {
        const val EXTRA_BROADCAST_ID = "broadcast_id"
        const val EXTRA_INDEX = "index"
        const val EXTRA_LATITUDE = "latitude"
        const val EXTRA_LONGITUDE = "longitude"
        const val EXTRA_LABEL = "label"
        private const val POSITION_REFRESH_MS = 1000L
        private const val REFRESH_REQUEST_MS = 1000L
    }

    /** Whether the service's queue holds the mixtape with id [mixtapeId]. */
    fun isMixtapeInPlayingQueue(mixtapeId: Int): Boolean =
        playerSourceManager.items.any {
            it.getString("MEDIA_TYPE") == MediaType.Mixtape.value &&
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringAfterLast(',') == mixtapeId.toString()
        }

    /** Tracks the favourite tap on the web radio [webRadioName] from the player. */
    fun sendEventOnClickAddToFavoriteWebRadio(webRadioName: String?) = tracker.sendEventOnClickAddToFavoriteWebRadio(webRadioName)

    /** Tracks the favourite tap on the live radio from the player. */
    fun sendEventOnClickAddToFavoriteLive() = tracker.sendEventOnClickAddToFavoriteLive()
}
