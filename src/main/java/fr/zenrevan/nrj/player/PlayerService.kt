/*
 * Runs the app's audio playback as a media browser service: it owns one media session, a local
 * ExoPlayer wrapper and an optional Cast wrapper, and moves playback between the two through
 * switchToPlayer. onCreate builds the session, the notification manager and the
 * MediaSessionConnector, picks the starting player and attaches it. currentPlayer,
 * mediaSessionConnector and notificationManager are shared by every other method, so onCreate must
 * have run first. Browsing clients reach onGetRoot and onLoadChildren, which hand off to
 * AdIterator. Reconnect and watch-time callbacks run on one main-thread Handler, which onDestroy
 * clears and onTaskRemoved partly clears.
 */
package fr.zenrevan.nrj.player

import app.analytics2.AtInternetTracker
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media.MediaBrowserServiceCompat
import fr.zenrevan.nrjnetwork.api.ApiService
import app.auth.AuthSession
import auto.AdIterator
import auto.WallWebradioKt
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.gms.cast.framework.CastContext
import app.datastore.AppPreferences
import fr.zenrevan.nrj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import network.NetworkStateManager
import org.koin.android.ext.android.inject
import app.cast.CastSessionSwitch
import app.cast.ForwardActionProvider
import app.cast.MediaType
import app.cast.NextHitActionProvider
import app.cast.PlaybackNotificationManager
import playback.PlaybackPreparer
import app.cast.PlaybackRecord
import app.cast.PlayerAnalyticsListener
import app.cast.PlaybackManager
import app.cast.PlayerNotificationListener
import playback.QueueNavigator
import playback.ReconnectRunnable
import playback.RecordTracker
import app.cast.RewindActionProvider
import app.cast.PlayerSourceManager
import playback.SortActionHandler
import app.player.obleno.ServicePlayer
import app.progress.EpisodeRepository
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import timber.log.Timber
import app.player2.VideoPlaybackManager
import app.player2.VideoState
import voice.AdComponents

class PlayerService : MediaBrowserServiceCompat() {

    private lateinit var packageValidator: WallWebradioKt
    lateinit var autoMediaBrowser: AdIterator
    var errorPending = false
    private var underrunPending = false
    /**
     * Set by the first switchToPlayer call in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentPlayer: ServicePlayer
    lateinit var mediaSession: MediaSessionCompat
    lateinit var mediaSessionConnector: MediaSessionConnector
    lateinit var notificationManager: PlaybackNotificationManager

    // It pauses at each item's end: PlayerListener hands that pause to ContinuousReadingChecker,
    // which goes on to the next item or back to the start as the continuous reading setting says.
    val localPlayer: ServicePlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The analytics listener sits on the inner ExoPlayer and playerListener on the wrapper;
        // onDestroy removes playerListener before it releases the player.
        ServicePlayer(ExoPlayer.Builder(this).setPauseAtEndOfMediaItems(true).build().apply { addAnalyticsListener(playerAnalyticsListener) }).apply { addListener(playerListener) }
    }

    val appPreferences: AppPreferences by inject()

    // Null when no cast context can be obtained on this device
    val castPlayer: ServicePlayer? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            // Any exception while getting the shared cast context is swallowed, and lazy caches
            // the null, so the service never retries and runs local-only for its whole lifetime.
            ServicePlayer(CastPlayer(CastContext.getSharedInstance(this))).apply { addListener(playerListener) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One listener instance is shared by both players, so each release path removes it from the
     * player it leaves.
     */
    val playerListener = PlayerListener(this)
    private val playerAnalyticsListener = PlayerAnalyticsListener(this)
    var isForegroundService = false

    val playerSourceManager: PlayerSourceManager by inject()
    /** Fills [playerSourceManager] for what the service is asked to play from outside the app. */
    val mediaSourceManager by lazy { MediaSourceManager(this) }
    val playerManager: PlaybackManager by inject()
    val networkStateManager: NetworkStateManager by inject()
    val episodeRepository: EpisodeRepository by inject()
    val session: AuthSession by inject()
    private val remoteConfigManager: RemoteConfigManager by inject()
    val apiService: ApiService by inject()
    private val atInternetTracker: AtInternetTracker by inject()
    private val recentlyListenedRepository: RecentlyListenedRepository by inject()
    val videoPlaybackRepository: VideoPlaybackManager by inject()
    private val recordTracker: RecordTracker by inject()

    var playbackRecord: PlaybackRecord? = null
    val voiceCommandHandler = AdComponents(apiService, session)
    /**
     * SupervisorJob keeps one failed collector from cancelling the others; onDestroy cancels the
     * whole scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var lastConnectionTimeMs: Long = System.currentTimeMillis()
    var errorCode: String = ""
    private var isNotUnderrun = true
    var isPlaybackReady = true
    /**
     * Posted runnables run on the main thread, the same thread as the player calls.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both runnables have the same type and differ only in the second argument; each is posted and
     * removed by its own reference, so cancelling one leaves the other queued.
     */
    private val reconnectRunnable = ReconnectRunnable(this, 0)
    private val watchTimeRunnable = ReconnectRunnable(this, 1)

    companion object {
        // Lives in the companion, so it is shared by all service instances and readable from
        // Compose; it is set in onCreate from the current player's duration, which is C.TIME_UNSET
        // until known.
        var currentDurationS: MutableState<Long> = mutableStateOf(C.TIME_UNSET)
    }

    /**
     * Records when reconnecting began and runs reconnectRunnable one second later; each call posts
     * again, so repeated calls queue several runs.
     */
    fun startReconnection() {
        Timber.tag("playerService")
        Timber.d("Start Reconnection")
        lastConnectionTimeMs = System.currentTimeMillis()
        mainHandler.postDelayed(reconnectRunnable, 1000L)
    }

    /**
     * Does nothing without a current item; otherwise it starts a new record and clears
     * recordTracker.isSent so the new record counts as not yet sent.
     */
    private fun startRecord() {
        val mediaId = currentPlayer.player.currentMediaItem?.mediaId ?: return
        // The media id may carry several comma-separated parts, the first one identifies the content
        val contentId = mediaId.split(",")[0]
        playbackRecord = PlaybackRecord(contentId, System.currentTimeMillis(), currentPlayer.player.playWhenReady)
        recordTracker.isSent = false
    }

    private fun startWatchTimeLine() {
        mainHandler.postDelayed(watchTimeRunnable, 1000L)
    }

    private fun stopWatchTimeLine() {
        mainHandler.removeCallbacks(watchTimeRunnable)
    }

    /**
     * Moves the queue, position and play/pause state from previousPlayer to newPlayer, then hands
     * the session to newPlayer.
     */
    fun switchToPlayer(previousPlayer: Player?, newPlayer: ServicePlayer) {

        if (previousPlayer == newPlayer) {
            return // Player is unchanged
        }

        // Assigned before the transfer so the calls below act on the new player.
        currentPlayer = newPlayer
        if (previousPlayer != null) {
            val playbackState = previousPlayer.playbackState
            val playbackPos = previousPlayer.currentPosition

            // An empty source list means there is nothing to carry over, so the new player is
            // emptied and stopped.
            if (playerSourceManager.items.isEmpty()) {
                currentPlayer.clearMediaItems()
                currentPlayer.stop()
            } else {
                // An idle or ended player has no position worth keeping, so newPlayer keeps its
                // own items in that case.
                if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                    val items = playerSourceManager.asMediaItems(
                        this,
                        networkStateManager.isConnected()
                    )
                    var windowIndex: Int
                    if (previousPlayer.currentMediaItem == null) {
                        windowIndex = 0
                    } else {
                        val currentMediaItem = previousPlayer.currentMediaItem
                        // The index comes from MediaItem equality between the previous player's
                        // item and the list rebuilt from playerSourceManager.
                        windowIndex = items.indexOf(currentMediaItem)
                    }
                    // The start index and the old position let playback continue where the
                    // previous player was.
                    currentPlayer.setMediaItems(items, windowIndex, playbackPos)
                    currentPlayer.prepare()
                    currentPlayer.setPlayWhenReady(previousPlayer.playWhenReady)
                }
            }
        }
        mediaSessionConnector.setPlayer(newPlayer)
        // The custom actions are set again on each switch, together with the new player.
        mediaSessionConnector.setCustomActionProviders(
            RewindActionProvider(this),
            SortActionHandler(this),
            NextHitActionProvider(this),
            ForwardActionProvider(this)
        )
        // The old player is stopped and cleared only at the end, because its state and position
        // were read above.
        previousPlayer?.stop()
        previousPlayer?.clearMediaItems()
    }

    /**
     * Applies only to mixtape items: it finds the metadata for the current playback position and
     * pushes it to the session and notification only when it differs.
     */
    fun updateMixtapeMetadata() {
        if (currentPlayer.mediaMetadata.extras?.getString("MEDIA_TYPE") != MediaType.Mixtape.value) {
            return
        }

        val player = currentPlayer.player
        val currentPos = player.currentPosition
        val currentMetadata = mediaSessionConnector.mediaSession.controller.metadata
        val nextMetadata =
            playerSourceManager.getMixtapeMetadataAtPos(
                player.currentMediaItem?.mediaId.orEmpty(),
                currentPos
            ) ?: return
        // Artist, title and icon URI must all match for nothing to change; a missing icon URI
        // counts as empty, so two missing URIs compare equal.
        val isSameMetadata =
            (currentMetadata!!.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ==
                    nextMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                    && (currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ==
                    nextMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    && (Uri.parse(
                currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).orEmpty()
            ) ==
                    Uri.parse(
                        nextMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                            .orEmpty()
                    ))

        if (isSameMetadata) {
            return
        }

        // Skipping equal metadata keeps the notification from being rebuilt on every call.
        mediaSessionConnector.mediaSession.setMetadata(nextMetadata)
        notificationManager.updateNotificationMetadata()
    }

    override fun onCreate() {
        super.onCreate()

        // Null when the package has no launch intent, in which case the session has no session
        // activity.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(this, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE)
            }

        mediaSession =
            MediaSessionCompat(this, PlayerService::class.simpleName!!).apply {
                setSessionActivity(sessionActivityPendingIntent)
                isActive = true
            }

        // Browsing clients need this token to connect to the session.
        sessionToken = mediaSession.sessionToken
        // Collection runs on the main thread until onDestroy cancels serviceScope.
        videoPlaybackRepository.playbackState
            .onEach { isVideoPlaying ->
                // A video starting in the app pauses the audio player
                if (isVideoPlaying is VideoState.Playing) currentPlayer.pause()
            }
            .launchIn(serviceScope)

        notificationManager =
            PlaybackNotificationManager(
                this,
                mediaSession.sessionToken,
                PlayerNotificationListener(this)
            )

        // Created before switchToPlayer, which calls setPlayer on it.
        mediaSessionConnector =
            MediaSessionConnector(mediaSession).apply {
                setPlaybackPreparer(PlaybackPreparer(this@PlayerService))
                setQueueNavigator(QueueNavigator(mediaSession))
            }

        // Start on the cast player when a cast session is already available
        var switchToPlayer = localPlayer
        // With castPlayer null, or no session available yet, the local player stays the choice.
        if (castPlayer?.player is CastPlayer) {
            if ((castPlayer?.player as CastPlayer).isCastSessionAvailable) {
                switchToPlayer = castPlayer!!
            }
        }

        // A null previous player means nothing is transferred; the chosen player is only attached.
        switchToPlayer(null, switchToPlayer)
        // A cast session started on a Cast device takes the audio over; its end hands it back.
        (castPlayer?.player as? CastPlayer)?.setSessionAvailabilityListener(CastSessionSwitch(this))
        notificationManager.showNotificationForPlayer(currentPlayer)
        // Gives the shared duration state its first value from the starting player.
        currentDurationS.value = currentPlayer.player.duration

        // Built from the allowed-callers XML and passed to AdIterator, which answers browse
        // requests.
        packageValidator = WallWebradioKt(this, R.xml.allowed_media_browser_callers)
        autoMediaBrowser =
            AdIterator(
                this,
                apiService,
                appPreferences,
                episodeRepository,
                session,
                remoteConfigManager,
                recentlyListenedRepository,
                atInternetTracker,
                packageValidator
            )
    }

    override fun onDestroy() {
        // Ends the video-state collector so it cannot pause a released player.
        serviceScope.cancel()
        // Pending reconnect, watch-time and next-track callbacks are dropped so none runs after
        // destroy.
        mainHandler.removeCallbacksAndMessages(null)
        mediaSession.isActive = false
        mediaSession.release()
        currentPlayer.removeListener(playerListener)
        currentPlayer.release()
        // localPlayer was already created in onCreate, so this check does not build a new
        // ExoPlayer; it is released here only when it was not the current player released above.
        if (localPlayer != currentPlayer) {
            localPlayer.removeListener(playerListener)
            localPlayer.release()
        }
        // The cast player is only detached: releasing it would end the Cast session, which a
        // video may be casting on.
        castPlayer?.let { otherPlayer ->
            if (otherPlayer != currentPlayer) {
                otherPlayer.removeListener(playerListener)
                (otherPlayer.player as? CastPlayer)?.setSessionAvailabilityListener(null)
            }
        }
        super.onDestroy()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // A null root from AdIterator refuses the connection.
        return autoMediaBrowser.getRoot(clientPackageName, clientUid, rootHints)
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        return autoMediaBrowser.loadChildren(parentMediaId, result)
    }

    /**
     * Stops and empties the player and drops the reconnect and watch-time callbacks when the app
     * task is removed; other callbacks on mainHandler stay queued until onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
        mainHandler.removeCallbacks(reconnectRunnable)
        mainHandler.removeCallbacks(watchTimeRunnable)
    }
}
