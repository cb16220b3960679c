/*
 * Shows a full-screen player view for a video URL in Compose, and blocks playback while an ad
 * dialog applies to a user who is not logged in. Three disposable effects each make a registration
 * and return an object that undoes it: player error events, host lifecycle events, and
 * picture-in-picture changes. Error events set shared state that brings up a not-found screen. The
 * playback-started tracking call is made when the view is created, or kept in pendingStart and run
 * once canPlay turns true. The source loads only while canPlay is true.
 */
package app.player.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import app.player.auth.AuthViewModel
import app.videoapi.VideoNotFoundScreen
import app.videoapi.OfflineScreen
import app.videotracking.TrackingCallback
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun VideoScreen(
    videoUrl: String,
    title: String? = null,
    showAdDialog: Boolean = false,
    player: Player,
    trackingProps: VideoTrackingProps? = null,
    trackingCallback: TrackingCallback
) {
    val activity = LocalActivity.current
    val authVm = koinViewModel<AuthViewModel>()
    // This is false until the LiveData emits, so when showAdDialog is true the screen starts out
    // blocked.
    val isLoggedIn = authVm.isLoggedIn.observeAsState(false).value
    // The AndroidView factory sets this, and the lifecycle observer ignores events while it is
    // still null.
    val playerView = remember { mutableStateOf<PlayerView?>(null) }
    val showError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val pipState = rememberPipInfo()
    // Keyed on player, so a new player instance disposes the old subscriptions and subscribes the
    // handlers on the new one.
    DisposableEffect(player) {
        // Both handlers write the same two states, so a later error replaces the message of an
        // earlier one.
        val onPlayerError: (PlayerEvent.Error) -> Unit = { event ->
            errorMessage.value = event.message
            showError.value = true
        }
        val onSourceError: (SourceEvent.Error) -> Unit = { event ->
            errorMessage.value = event.message
            showError.value = true
        }
        player.on(PlayerEvent.Error::class, onPlayerError)
        player.on(SourceEvent.Error::class, onSourceError)
        PlayerDisposableEffect(player, onPlayerError, onSourceError)
    }
    DisposableEffect(lifecycleOwner) {
        // Forwards the host lifecycle to the player view
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            val view = playerView.value ?: return@LifecycleEventObserver
            // Events that arrive before the view exists are dropped, not replayed later.
            when (event) {
                Lifecycle.Event.ON_START -> view.onStart()
                Lifecycle.Event.ON_RESUME -> view.onResume()
                Lifecycle.Event.ON_PAUSE -> view.onPause()
                Lifecycle.Event.ON_STOP -> view.onStop()
                Lifecycle.Event.ON_DESTROY -> view.onDestroy()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        LifecycleObserverDisposableEffect(lifecycleOwner, lifecycleObserver)
    }
    // Playback is blocked only when the ad dialog applies to a user who is not logged in
    val canPlay = !(showAdDialog && !isLoggedIn)
    // The factory reads this holder rather than the captured canPlay, so it sees the value current
    // at the moment the view is created.
    val state = remember { mutableStateOf(canPlay) }
    val pendingStart = remember { mutableStateOf<(() -> Unit)?>(null) }
    // For example, a login turns canPlay from false to true, which runs any deferred start once
    // and then clears it so it cannot run again.
    LaunchedEffect(canPlay) {
        state.value = canPlay
        if (canPlay) {
            pendingStart.value?.invoke()
            pendingStart.value = null
        }
    }
    Box(
        Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Each update call sets the view's PiP mode to match pipState.isInPip.
        AndroidView(
            factory = { context ->
                PlayerView(context, player).also { view ->
                    playerView.value = view
                    val start = { trackingCallback.onPlaybackStarted(trackingProps) }
                    // If playback is blocked when the view is created, the tracking call is
                    // stored, and the LaunchedEffect above runs it later.
                    if (state.value) start() else pendingStart.value = start
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (pipState.isInPip) view.enterPictureInPicture() else view.exitPictureInPicture()
            }
        )
        // A change in the URL, or canPlay becoming true again, causes a new load; while blocked,
        // nothing is loaded.
        LaunchedEffect(videoUrl, canPlay) {
            if (canPlay) {
                player.load(SourceConfig.fromUrl(videoUrl).apply { this.title = title })
            }
        }
        // Drawn over the player inside the Box while playback is blocked.
        if (!canPlay) {
            koinInject<OfflineScreen>().Content()
        }
    }
    // Nothing here sets showError back to false, so once shown this screen stays; its action
    // finishes the host activity if there is one.
    if (showError.value) {
        koinInject<VideoNotFoundScreen>().Content(
            errorMessage.value,
            { activity?.finish() }
        )
    }
}

@Composable
fun rememberPipInfo(): PipInfo {
    // This is null when the host is not a FragmentActivity, and in that case no listener is
    // registered.
    val context: FragmentActivity? = LocalActivity.current as? FragmentActivity
    val state = remember {
        // The initial value is read once from the activity, and later values come only from the
        // listener.
        mutableStateOf(PipInfo(context?.isInPictureInPictureMode ?: false, null))
    }
    DisposableEffect(context) {
        val listener: Consumer<PictureInPictureModeChangedInfo> =
            Consumer { newIsInPipMode: PictureInPictureModeChangedInfo ->
                state.value =
                    PipInfo(newIsInPipMode.isInPictureInPictureMode, newIsInPipMode.newConfig)
            }
        context?.addOnPictureInPictureModeChangedListener(listener)
        PipModeDisposableEffect(context, listener)
    }
    // Because the state is read here, callers recompose when PiP mode changes.
    return state.value
}
