/*
 * Packs many unrelated callbacks into one (Any?) -> Any? object: invoke picks a branch by caseId
 * and reads its inputs from the three captured slots by unchecked casts, with p1 as the runtime
 * argument. The branches cover resume-point toggling, Koin setup, LiveData and player listeners
 * tied to disposal, SQLite deletes, Deferred-to-Task bridging, debounced clicks, navigation
 * routes, drawer states and their semantics, and web view launches. Several branches read or write
 * Compose MutableState passed in a captured slot. Any caseId not matched by an earlier branch runs
 * the final marketing carousel branch.
 */
package app.dispatch2

import androidx.compose.runtime.currentComposer
import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DrawerState
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.gms.tasks.RuntimeExecutionException
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.compose.composable
import androidx.navigation.fragment.FragmentNavigator
import androidx.sqlite.db.SupportSQLiteDatabase
import app.search.ui.ActionDispatcher
import app.wall.render.InteractionHandler
import app.core.DebouncedClickHandler
import app.renderable.RenderableMarketingCaroussel
import playback.PlaybackPreparer
import app.alarm.NavHostLambda
import app.alarm.NavControllerNavigator
import app.player.ui.PlaybackErrorHandler
import app.player.ui.PlayerDisposableEffect
import app.player.AdPlayerView
import app.resume.ResumePointRepository
import app.semantics.DismissAction
import app.startup.PlayerListenerAdapter
import app.startup.StartUpViewModel
import player.config.VideoSourceConfiguration
import app.ui.actions.WallCellEpisode
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.model.ResumePoint
import fr.zenrevan.nrjnetwork.model.Video
import fr.zenrevan.nrjnetwork.model.WebRadio
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.KoinConfiguration
import org.koin.dsl.includes
import timber.log.Timber
import androidx.compose.foundation.layout.PaddingValues

/**
 * One [Function1] that runs one of several captured callbacks, chosen by [caseId].
 */
class SwitchLambda(
    @JvmField val captured0: Any?,
    @JvmField val caseId: Int,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
) : (Any?) -> Any? {

    /**
     * Only reorders its arguments into the primary constructor, so a MutableState given third ends
     * up in captured0; caseId stays the last argument.
     */
    constructor(captured1: Any?, captured2: Any?, captured0: MutableState<*>, caseId: Int) :
        this(captured0, caseId, captured1, captured2)

    /**
     * Same reordering as the constructor above, for call sites that pass the MutableState second.
     */
    constructor(captured1: Any?, captured0: MutableState<*>, captured2: Any?, caseId: Int) :
        this(captured0, caseId, captured1, captured2)

    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
            // Acts only when p1 is exactly Boolean true; false, null or any other value leaves the
            // resume point untouched.
            if (p1 == true) {
                // A missing resume point counts as not played, so the episode gets marked
                // listened; if fullyPlayed is true, it is passed as listened = false.
                val currentFave = (captured0 as MutableState<ResumePoint?>).value?.fullyPlayed ?: false
                (captured1 as ResumePointRepository).setAsListened(
                    (captured2 as EpisodeCardContent).episode,
                    listened = !currentFave
                )
            }
            Unit
        }

        1 -> {
            // Applies the context, then the logger level, then the extra configuration to the
            // KoinApplication given as p1.
            val koinApplication = p1 as KoinApplication
            val context = captured0 as Context
            val logLevel = captured1 as Level
            val configuration = captured2 as KoinConfiguration
            koinApplication.androidContext(context)
            koinApplication.androidLogger(logLevel)
            koinApplication.includes(configuration)
            Unit
        }

        2 -> {
            val state = captured0 as MutableState<Any?>
            val observer = captured1 as LiveData<Any?>
            val lifecycleOwner = captured2 as LifecycleOwner
            // Each emitted value is copied into the state. The same listener instance is later
            // passed to removeObserver, so it must not be recreated between observe and dispose.
            val listener = Observer { newValue: Any? ->
                state.value = newValue
            }
            // The observer is tied to lifecycleOwner, and the DisposableEffectResult from
            // onDispose is what this branch returns.
            observer.observe(lifecycleOwner, listener)
            (p1 as DisposableEffectScope).onDispose { observer.removeObserver(listener) }
        }

        3 -> {
            val video = p1 as Video
            val model = captured0 as StartUpViewModel
            val context = captured1 as Context
            val afterCallback = captured2 as Function0<*>
            val config = VideoSourceConfiguration(
                video.videoUrl,
                video.name,
                video.isSecured,
                video.authRequired,
                2,
                video.sourceId
            )
            // afterCallback is wrapped by ActionDispatcher with selector 5, and the result is cast
            // to () -> Unit because launch takes that type.
            val action = ActionDispatcher(5, afterCallback)
            model.videoLauncher.launch(context, config, action as () -> Unit)
            Unit
        }

        4 -> {
            // Builds a fresh AdPlayerView each call, set to play the bundled splash asset and
            // report through a listener built from the captured2 callback.
            val playerView = AdPlayerView(captured1 as Context)
            playerView.sourceUrl = "file:///android_asset/video_splash.mp4"
            playerView.setPlayerListener(PlayerListenerAdapter(captured2 as Function0<*>))
            // The lifecycle owner is read from the state once here, so later changes to that state
            // are not followed by this view.
            playerView.observeLifecycleOwner((captured0 as MutableState<LifecycleOwner>).value)
            playerView
        }

        // Deletes from the table named by captured0 with the optional where clause and arguments,
        // and returns the deleted row count.
        6 -> (p1 as SupportSQLiteDatabase).delete(captured0 as String, captured1 as String?, captured2 as Array<Any?>?)

        9 -> {
            if (p1 == true) {
                // Same toggle as case 0, but the episode comes from WallCellEpisode.item.
                val currentFave = (captured0 as MutableState<ResumePoint?>).value?.fullyPlayed ?: false
                (captured1 as ResumePointRepository).setAsListened(
                    (captured2 as WallCellEpisode).item,
                    listened = !currentFave
                )
            }
            Unit
        }

        10 -> {
            val gifBytes = captured0 as MutableState<Any?>
            val ad = captured2 as MutableState<Any?>
            // Both handlers share the same two states and differ only by their selector, 0 or 1.
            val onPlayerErrorLambda = PlaybackErrorHandler(gifBytes, ad, 0)
            val onSourceErrorLambda = PlaybackErrorHandler(gifBytes, ad, 1)
            val player = captured1 as Player
            // The selector-0 handler is registered for SourceEvent.Error and the selector-1
            // handler for PlayerEvent.Error.
            player.on(SourceEvent.Error::class, onPlayerErrorLambda)
            player.on(PlayerEvent.Error::class, onSourceErrorLambda)
            // The returned PlayerDisposableEffect receives the player and both handler instances,
            // so it gets the same objects that were registered above.
            PlayerDisposableEffect(player, onSourceErrorLambda, onPlayerErrorLambda)
        }

        11 -> {
            val callback = captured1 as Deferred<*>
            val callback2 = captured2 as TaskCompletionSource<Any?>
            // p1 is the Deferred's completion cause. On cancellation, only the token source is
            // cancelled and the task is neither resolved nor failed here.
            if (p1 is CancellationException) {
                (captured0 as CancellationTokenSource).cancel()
            } else {
                // getCompletionExceptionOrNull and getCompleted throw if the Deferred has not
                // completed, so this branch must run only after completion.
                val t = callback.getCompletionExceptionOrNull()
                if (t == null) {
                    callback2.setResult(callback.getCompleted())
                } else {
                    // setException accepts only Exception, so any other Throwable is wrapped in a
                    // RuntimeExecutionException first.
                    val throwables = t as? Exception ?: RuntimeExecutionException(t)
                    callback2.setException(throwables)
                }
            }
        }

        12 -> {
            val focusManager = captured1 as FocusManager
            val onSaveOrDone = captured2 as ((Any?) -> Unit)?
            focusManager.clearFocus()
            onSaveOrDone?.invoke((captured0 as MutableState<Any?>).value)
            Unit
        }

        13 -> {
            val searchTerms = p1 as Boolean
            val debounceFlow = captured1 as DebouncedClickHandler
            // Events closer than the interval to the last accepted one are dropped and do not
            // move the timestamp. With an interval of 500 and a last event at 1000, an event at
            // 1300 is ignored and one at 1500 goes through.
            if (System.currentTimeMillis() - debounceFlow.lastClickTime >= debounceFlow.interval) {
                (captured2 as ((Any?) -> Unit)?)?.invoke(searchTerms)
                (captured0 as MutableState<Boolean?>).value = searchTerms
                // The timestamp is read again after the callback and state update, so time spent
                // in the callback pushes the next accepted click later.
                debounceFlow.lastClickTime = System.currentTimeMillis()
            }
            Unit
        }

        14 -> {
            if (p1 == true) {
                val context = captured0 as Context
                val title = captured1 as String
                // Throws ClassCastException if the captured context is not an Activity, and only
                // when p1 is true.
                context as Activity
                val url = captured2 as String
                // Opens WebViewActivity with the captured title and URL, with the top bar shown.
                context.startActivity(WebViewActivity.createIntent(context, title, url, withTopBar = true))
            }
            Unit
        }

        16 -> {
            val queryValue = p1
            val onSourceReplaced = captured0 as Function1<Any?, LiveData<Any?>?>
            val _weatherSource = captured1 as Ref.ObjectRef<LiveData<Any?>?>
            val _isDarkTheme = captured2 as MediatorLiveData<Any?>
            // Maps each new p1 to a source, switching which single LiveData feeds the mediator;
            // the Ref keeps the current source between calls.
            val maybeSource = onSourceReplaced.invoke(queryValue)
            // An identical instance changes nothing. The old source is removed before the new one
            // is added, so at most one source feeds the mediator. For example, query A gives src1
            // (added), query B gives src1 again (no change), and query C gives null (src1 removed,
            // nothing attached).
            if (_weatherSource.element !== maybeSource) {
                val toRemove = _weatherSource.element
                if (toRemove != null)
                    _isDarkTheme.removeSource(toRemove)
                _weatherSource.element = maybeSource
                if (maybeSource != null) {
                    _isDarkTheme.addSource(maybeSource) { _isDarkTheme.value = it }
                }
            }
            Unit
        }

        17 -> {
            val builder = p1 as NavGraphBuilder
            val onError = captured0 as ViewModelStoreOwner
            val onSuccess = captured1 as NavControllerNavigator
            val errors = captured2 as PaddingValues
            // Each route gets its own composable lambda built from NavHostLambda with selectors 0
            // to 5, all sharing the same three captures; the numeric keys are passed through
            // unchanged.
            val player = composableLambdaInstance(-918889678, true, NavHostLambda(onError, onSuccess, errors, 0))
            // The route strings registered here are the names the navigator must use to reach
            // these screens.
            builder.composable("player") { player(this, it, currentComposer, 0) }
            val playlist = composableLambdaInstance(481139611, true, NavHostLambda(onError, onSuccess, errors, 1))
            builder.composable("podcastPlaylist") { playlist(this, it, currentComposer, 0) }
            val webradio = composableLambdaInstance(-270409542, true, NavHostLambda(onError, onSuccess, errors, 2))
            builder.composable("webRadioPlaylist") { webradio(this, it, currentComposer, 0) }
            val premium = composableLambdaInstance(-1021958695, true, NavHostLambda(onError, onSuccess, errors, 3))
            builder.composable("premiumPlaylist") { premium(this, it, currentComposer, 0) }
            val mixtape = composableLambdaInstance(-1773507848, true, NavHostLambda(onError, onSuccess, errors, 4))
            builder.composable("mixtapePlaylist") { mixtape(this, it, currentComposer, 0) }
            val alarm = composableLambdaInstance(1769910295, true, NavHostLambda(onError, onSuccess, errors, 5))
            builder.composable("alarm") { alarm(this, it, currentComposer, 0) }
        }

        19 -> {
            val webRadio = p1 as WebRadio?
            Timber.tag("VoiceCommandHandler").d("webradio found: ${webRadio?.name} for ${captured0 as String?}")
            if (webRadio != null) {
                val service = captured1 as PlayerService
                // After the radio is prepared, the media id of the first prepared item starts
                // playback. An empty item list or a missing MEDIA_ID skips that step, but the
                // preparation stays done.
                service.mediaSourceManager.prepareWebradio(service.playerSourceManager, webRadio)
                val source = service.playerSourceManager.items.getOrNull(0)
                source?.getString("android.media.metadata.MEDIA_ID")?.let {
                    val callbacks = captured2 as PlaybackPreparer
                    callbacks.onPrepareFromMediaId(it, true, null)
                }
            }
            Unit
        }

        25 -> {
            val value = p1 as BottomDrawerValue
            val density = captured0 as Density
            val confirmChange = captured1 as Function1<BottomDrawerValue, Boolean>
            val spec = captured2 as AnimationSpec<Float>
            // Acts as a factory: p1 is the initial value, and the returned BottomDrawerState uses
            // the captured density, confirmation function and animation spec.
            BottomDrawerState(value, density, confirmChange, spec)
        }

        27 -> {
            val semanticsScope = p1 as SemanticsPropertyReceiver
            semanticsScope.paneTitle = captured0 as String
            // The dismiss semantics action is added only while the drawer is open, so
            // accessibility services see it only then; the pane title is always set.
            if ((captured1 as BottomDrawerState).isOpen) {
                // DismissAction uses selector 23 with the same drawer state and coroutine scope
                // captured here.
                val action = DismissAction(
                    id = 23,
                    state = captured1 as BottomDrawerState,
                    coroutineScope = captured2 as CoroutineScope
                )
                semanticsScope.dismiss(action = action)
            }
            Unit
        }

        28 -> {
            val semanticsScope = p1 as SemanticsPropertyReceiver
            semanticsScope.paneTitle = captured0 as String
            // Same as case 27, but for a DrawerState, with DismissAction selector 24.
            if ((captured1 as DrawerState).isOpen) {
                val action = DismissAction(
                    id = 24,
                    state = captured1 as DrawerState,
                    coroutineScope = captured2 as CoroutineScope
                )
                semanticsScope.dismiss(action = action)
            }
            Unit
        }

        else -> { // id 29
            val marketing = captured0 as RenderableMarketingCaroussel
            val carouselIndex = p1 as Int
            val handler = captured1 as InteractionHandler
            val context = captured2 as Context
            // An index outside the carousel gives null, and then no event is sent and nothing
            // opens.
            val element = marketing.caroussel.getOrNull(carouselIndex)
            element?.let {
                // A missing analytic id or URL is sent as an empty string; the tap event goes
                // first, then the web view event, then the launch.
                handler.sendTapEvent("bloc_marketing", it.analyticId ?: "", element.url.orEmpty())
                handler.sendWebviewEvent()
                WebViewActivity.Companion.launch(
                    context = context,
                    pageName = element.name,
                    sourceUrl = element.url.orEmpty(),
                    webViewAuth = element.webViewAuth
                )
            }
            Unit
        }
    }
}
