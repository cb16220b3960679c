/*
 * Plays one video: the launching intent is read into Compose state holders, the cast guard runs,
 * and only then is VideoPlayerService bound so that its player can go into player.
 * proceedAfterCastGuard is the only place that binds, and castGuardHandled records that it ran so
 * onDestroy unbinds only in that case. onNewIntent rereads the extras into the same holders.
 * Picture-in-picture changes go to the injected VideoPlaybackManager.
 */
package fr.zenrevan.nrj.video

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.invalidation.DispatchRunnable
import app.player.ui.CastGuardListener
import app.player2.VideoPlaybackManager
import app.search.ui.DispatchingLambda
import app.videotracking.TrackingCallback
import com.bitmovin.player.api.Player
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import org.koin.android.ext.android.inject
import player.config.VideoUrl
import timber.log.Timber

/**
 * Plays one video full screen (or in picture-in-picture) with the player of [VideoPlayerService].
 * A running cast session is ended first (the cast guard); the video shows once the guard is passed
 * and the service has handed over its player.
 */
class VideoActivity : FragmentActivity() {

    val videoUrl = mutableStateOf<VideoUrl?>(null)
    val videoTitle = mutableStateOf<String?>(null)

    /** The title the video screen shows. */
    val channel = mutableStateOf("")

    /** Whether playing needs a logged-in user (the screen otherwise shows the login content). */
    val isLive = mutableStateOf<Boolean?>(false)
    val trackingProps = mutableStateOf<VideoTrackingProps?>(null)
    val player = mutableStateOf<Player?>(null)
    val tracking = mutableStateOf<TrackingCallback?>(null)

    /** True once the cast guard is passed and the player is bound: the video screen shows. */
    val isMuted = mutableStateOf(false)
    val castGuardHandled = mutableStateOf(false)

    private val videoPlaybackRepository: VideoPlaybackManager by inject()
    private val trackingCallback: TrackingCallback by inject()
    private val handler = Handler(Looper.getMainLooper())
    private var castGuard: CastGuardListener? = null
    private var binder: VideoPlayerService.LocalBinder? = null
    private val restoreReceiver = FullscreenRestoreReceiver(this)

    /**
     * On connect, the connection keeps the binder, gives it the current tracking props and
     * publishes the service's player; on disconnect it clears both. isMuted is true while the
     * service is connected.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val localBinder = service as VideoPlayerService.LocalBinder
            binder = localBinder
            localBinder.setTrackingProps(trackingProps.value)
            player.value = localBinder.getPlayer()
            isMuted.value = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            player.value = null
            isMuted.value = false
        }
    }

    /**
     * readIntent runs before setContent, so the first composition already sees the extras. The
     * guard starts last, and it may bind the service at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntent(intent)
        tracking.value = trackingCallback
        ContextCompat.registerReceiver(
            this, restoreReceiver, IntentFilter(ACTION_RESTORE_VIDEO_FULLSCREEN), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val content = composableLambdaInstance(-1104573590, true, DispatchingLambda(this, 6))
        setContent(content = content as @Composable () -> Unit)
        startCastGuard()
    }

    /**
     * Because of SINGLE_TOP, a new launch reaches a running instance here instead of onCreate. The
     * holders are overwritten, but the guard does not run again and the binding stays.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntent(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        @Suppress("DEPRECATION")
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        videoPlaybackRepository.updatePictureInPictureState(isInPictureInPictureMode)
    }

    /**
     * Pending guard runnables are removed first so that none runs after destruction. The guard
     * listener is also removed here in case the guard never finished.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(restoreReceiver)
        castGuard?.let {
            CastContext.getSharedInstance(this).sessionManager.removeSessionManagerListener(it, CastSession::class.java)
        }
        castGuard = null
        if (castGuardHandled.value) unbindService(connection)
        super.onDestroy()
    }

    /**
     * channel gets the title, or an empty string when there is none, and auth_required defaults to
     * false. Tracking props reach the binder here only when it is already bound; otherwise
     * onServiceConnected hands them over.
     */
    private fun readIntent(intent: Intent) {
        videoUrl.value = intent.getStringExtra(EXTRA_VIDEO_URL)?.let { VideoUrl.fromStringOrNull(it) }
        videoTitle.value = intent.getStringExtra(EXTRA_TITLE)
        channel.value = videoTitle.value.orEmpty()
        isLive.value = intent.getBooleanExtra(EXTRA_AUTH_REQUIRED, false)
        @Suppress("DEPRECATION")
        trackingProps.value = intent.getSerializableExtra(EXTRA_TRACKING_PROPS) as VideoTrackingProps?
        binder?.setTrackingProps(trackingProps.value)
    }

    /**
     * With a cast session running, it is ended and the video waits for the guard's answer, or for
     * the timeout; without one the video goes on at once.
     */
    private fun startCastGuard() {
        // If getSharedInstance throws, the error is logged and sessionManager is null, which
        // counts as no session.
        val sessionManager = try {
            CastContext.getSharedInstance(this).sessionManager
        } catch (e: Exception) {
            Timber.tag(TAG).d(e, "Cast guard: no cast context")
            null
        }
        if (sessionManager?.currentCastSession == null) {
            proceedAfterCastGuard(sessionManager)
            return
        }
        val guard = CastGuardListener(this, sessionManager)
        castGuard = guard
        sessionManager.addSessionManagerListener(guard, CastSession::class.java)
        // The false argument ends the session without stopping the receiver app.
        sessionManager.endCurrentSession(false)
        // onDestroy removes this runnable if it has not yet run after CAST_GUARD_TIMEOUT_MS (3000
        // ms).
        handler.postDelayed(
            DispatchRunnable(6, this, sessionManager),
            CAST_GUARD_TIMEOUT_MS
        )
    }

    /** Runs once: leaves the cast guard and binds the player service. */
    fun proceedAfterCastGuard(sessionManager: SessionManager?) {
        // Every call after the first returns here, so the service is bound at most once.
        if (castGuardHandled.value) return
        castGuardHandled.value = true
        castGuard?.let { sessionManager?.removeSessionManagerListener(it, CastSession::class.java) }
        castGuard = null
        // BIND_AUTO_CREATE starts the service if needed; the result arrives in
        // connection.onServiceConnected.
        bindService(Intent(this, VideoPlayerService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    companion object {
        private const val TAG = "VideoActivity"
        const val ACTION_RESTORE_VIDEO_FULLSCREEN = "ACTION_RESTORE_VIDEO_FULLSCREEN"
        private const val EXTRA_VIDEO_URL = "video_url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TRACKING_PROPS = "tracking_props"
        private const val EXTRA_AUTH_REQUIRED = "auth_required"
        private const val CAST_GUARD_TIMEOUT_MS = 3_000L

        /**
         * REORDER_TO_FRONT with SINGLE_TOP brings a running instance forward and hands it the new
         * extras. Tracking props are added only when given. NEW_TASK is added for a context that
         * is not an Activity, as startActivity requires.
         */
        fun launch(
            context: Context,
            videoUrl: String,
            title: String?,
            trackingProps: VideoTrackingProps? = null,
            authRequired: Boolean = false,
        ) {
            val intent = Intent(context, VideoActivity::class.java)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_AUTH_REQUIRED, authRequired)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            trackingProps?.let { intent.putExtra(EXTRA_TRACKING_PROPS, it) }
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
