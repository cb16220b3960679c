/*
 * Runs a Bitmovin player inside a media session service and hands it to bound clients through a
 * local binder. onCreate registers the notification channel, builds the player (adding a license
 * key only when remote config gives a non-blank one), attaches the event listeners and publishes
 * one MediaSession. Clients bind to reach the player, attach tracking properties or stop playback.
 * onDestroy ends any cast session, resets the shared playback manager to not-casting and idle,
 * then releases the session before destroying the player.
 */
package fr.zenrevan.nrj.video

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.session.ControllerInfo
import com.bitmovin.player.api.media.session.MediaSession
import com.bitmovin.player.api.media.session.MediaSessionService
import com.google.android.gms.cast.framework.CastContext
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import org.koin.android.ext.android.getKoinScope
import app.player2.IdlePlaybackState
import app.player2.VideoPlaybackManager
import app.player.ui.CastStartedListener
import app.player.ui.CastStoppedListener
import app.player.ui.PausedListener
import app.player.ui.PlayerDestroyListener
import app.player.ui.PlayerErrorListener
import app.player.ui.PlayingListener
import app.player.ui.SourceErrorListener
import app.player.ui.SourceLoadedListener
import app.player.ui.SourceUnloadedListener
import app.player.ui.StallEndedListener
import app.player.ui.StallStartedListener
import app.player.ui.VideoDownloadQualityLogger
import app.player.ui.VideoPlaybackQualityLogger
import app.player.ui.VideoQualityLogger
import video.url.RemoteConfigTokenReader
import player.config.VideoUrl
import timber.log.Timber
import app.videotracking.TrackingCallback

class VideoPlayerService : MediaSessionService() {
    /**
     * Assigned only in onCreate, so binder calls, onGetSession and onDestroy all depend on
     * onCreate having run first.
     */
    lateinit var player: Player
    private lateinit var mediaSession: MediaSession
    var currentVideoUrl: VideoUrl? = null
    /**
     * Written through LocalBinder.setTrackingProps; passing null clears it.
     */
    var currentTrackingProps: VideoTrackingProps? = null
    var isPaused: Boolean = false
    /**
     * Resolved from the Koin scope on first use, which is the invocation in onCreate that reads
     * the license key.
     */
    private val config by lazy { getKoinScope().get<RemoteConfigTokenReader>() }
    val videoPlaybackRepository by lazy { getKoinScope().get<VideoPlaybackManager>() }
    /**
     * Exposed as the Lazy itself rather than a delegated property, so holders can check
     * isInitialized() without forcing resolution.
     */
    val trackingCallbackLazy = lazy { getKoinScope().get<TrackingCallback>() }

    inner class LocalBinder : Binder() {
        fun getPlayer(): Player {
            return player
        }

        fun setTrackingProps(props: VideoTrackingProps?) {
            currentTrackingProps = props
        }

        /**
         * Ends casting before pausing and unloading so the local player is not left attached to a
         * remote session. stopSelf only requests a stop, and the cleanup in onDestroy follows from
         * it.
         */
        fun stopAndRelease() {
            if (player.isCasting) {
                endCastSessionSilently()
            }
            player.pause()
            player.unload()
            stopSelf()
        }
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder? {
        // The superclass result is discarded; every bind, whatever its intent, receives the local
        // binder.
        super.onBind(intent)
        return binder
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        Timber.tag(TAG).d("onCreate")
        // The channel is created before the player is built, with low importance and no launcher
        // badge.
        val channel = NotificationChannel(
            "video_playback_channel",
            "Lecture vidéo",
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = "Notifications pour la lecture vidéo"
        channel.setShowBadge(false)

        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)

        val licenseKey = config()
        // A null reader result, a null value or a blank value such as "  " gives a config without
        // a key, while "abc" becomes key = "abc". Both branches enable audio-focus and
        // becoming-noisy handling.
        val playerConfig = licenseKey?.value?.takeIf { !it.isBlank() }?.let {
            PlayerConfig(
                key = it,
                playbackConfig = PlaybackConfig(
                    handleAudioFocus = true,
                    handleAudioBecomingNoisy = true
                )
            )
        } ?: PlayerConfig(
            playbackConfig = PlaybackConfig(handleAudioFocus = true, handleAudioBecomingNoisy = true)
        )
        player = Player(this, playerConfig)

        // Configuration des listeners
        player.on(SourceEvent.Loaded::class.java, SourceLoadedListener(this))
        player.on(PlayerEvent.Playing::class.java, PlayingListener(this))
        player.on(PlayerEvent.Paused::class.java, PausedListener(this))
        player.on(SourceEvent.Unloaded::class.java, SourceUnloadedListener(this))
        player.on(PlayerEvent.Destroy::class.java, PlayerDestroyListener(this))
        player.on(PlayerEvent.StallStarted::class.java, StallStartedListener(this))
        player.on(PlayerEvent.StallEnded::class.java, StallEndedListener(this))
        // The three quality loggers are shared singleton instances, while every other listener is
        // constructed with this service.
        player.on(PlayerEvent.VideoPlaybackQualityChanged::class.java, VideoPlaybackQualityLogger.INSTANCE)
        player.on(SourceEvent.VideoQualityChanged::class.java, VideoQualityLogger.INSTANCE)
        player.on(SourceEvent.VideoDownloadQualityChanged::class.java, VideoDownloadQualityLogger.INSTANCE)
        player.on(SourceEvent.Error::class.java, SourceErrorListener(this))
        player.on(PlayerEvent.Error::class.java, PlayerErrorListener(this))
        player.on(PlayerEvent.CastStarted::class.java, CastStartedListener(this))
        player.on(PlayerEvent.CastStopped::class.java, CastStoppedListener(this))

        // Built on the main looper only after the player and its listeners exist. addSession
        // registers it with the service so controllers can reach it.
        mediaSession = MediaSession(this, mainLooper, player)
        addSession(mediaSession)
    }

    override fun onGetSession(controllerInfo: ControllerInfo): MediaSession {
        // Every controller receives the same session, whatever its info.
        return mediaSession
    }

    override fun onDestroy() {
        Timber.tag(TAG).d("onDestroy - resetting video casting state")
        // The cast session is ended while the player is still alive, before any release below.
        if (player.isCasting) {
            Timber.tag(TAG).d("Stopping cast session silently")
            endCastSessionSilently()
        }
        videoPlaybackRepository.updateVideoCastingState(false)
        videoPlaybackRepository.updatePlaybackState(IdlePlaybackState)

        // The session is removed and released before the player it wraps is destroyed, and
        // super.onDestroy runs last.
        removeSession(mediaSession)
        mediaSession.release()
        player.destroy()
        super.onDestroy()
    }

    /**
     * Ends the current cast session without stopping the receiver app,
     * falling back to castStop() if that fails.
     */
    @Suppress("DEPRECATION")
    private fun endCastSessionSilently() {
        try {
            // The false argument ends the session without stopping the receiver app. If
            // getSharedInstance returns null, the safe calls skip this step and no fallback runs.
            CastContext.getSharedInstance()?.sessionManager?.endCurrentSession(false)
        } catch (e: Exception) {
            // Any exception thrown here falls back to stopping the cast through the player.
            Timber.tag(TAG).w(e, "endCurrentSession failed, falling back to castStop")
            player.castStop()
        }
    }

    companion object {
        private const val TAG = "VideoPlayerService"
    }
}
