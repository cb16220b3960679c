package app.titles

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.actions.ResultCallback
import app.alarm.GridItemContent
import app.alarm.Navigator
import app.core.gridItems
import app.features.FeatureFlagManager
import app.library.LibraryItemContent
import app.library.LibrarySingletons
import app.main.MainViewModel
import app.player.ui.FullscreenController
import app.player.ui.WebMessageBridge
import app.renderable.Renderable
import app.search.SearchItemContent
import app.videotracking.TrackingCallback
import app.wall.render.InteractionHandler
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.CustomMessageHandler
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.isActive
import r3.a_2
import t3.D_2
import t3.F_2
import t3.t0_2

/**
 * Callback whose behaviour is selected by [mode]: the explorer list content (0), the player view
 * factory (1), the grid list content (2) or the completion handler of a pending request (any other).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class ExplorerCallback(
    private val data: Any?,
    private val state: Any?,
    private val holder: Any?,
    private val handler: Any?,
    private val props: Any?,
    private val model: Any?,
    private val mode: Int
) : (Any?) -> Any? {

    /**
     * Arguments are reordered into the primary slots: items to data, columnCount to state, context
     * to holder, keyboardController to handler, navigator to props, mainViewModel to model.
     */
    constructor(
        items: List<*>,
        columnCount: State<*>,
        navigator: Navigator?,
        context: Context,
        keyboardController: SoftwareKeyboardController?,
        mainViewModel: MainViewModel
    ) : this(items, columnCount, context, keyboardController, navigator, mainViewModel, 2)

    /**
     * p1 must be a LazyListScope in modes 0 and 2 and a Context in mode 1, or the cast throws.
     * Mode 1 returns the created PlayerView; the other modes return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val showTabBar = state as MutableState<*>
                // The rows come in a fixed order: explorer header, search row, one row per
                // section, then the shared footer.
                lazyListScope.item(
                    content = composableLambdaInstance(-657756956, true, ExplorerItemContent(showTabBar, 0))
                        as @Composable LazyItemScope.() -> Unit
                )
                val onSendTagClickLocalSearch = handler as () -> Unit
                val navigator = props as Navigator?
                val featureFlags = holder as FeatureFlagManager
                lazyListScope.item(
                    content = composableLambdaInstance(
                        -526526003,
                        true,
                        SearchItemContent(featureFlags, 4, onSendTagClickLocalSearch, navigator)
                    ) as @Composable LazyItemScope.() -> Unit
                )

                val sections = data as List<Renderable>
                val interactionHandler = model as InteractionHandler
                lazyListScope.items(sections) { section ->
                    section.Composable(interactionHandler, false)
                }

                lazyListScope.item(content = ExplorerSingletons.footer)
                Unit
            }
            1 -> {
                val context = p1 as Context
                // Names the JavaScript factory function that builds the small-screen web UI.
                val custom = UiConfig.WebUi.Variant.Custom("bitmovin.playerui.UIFactory.buildSmallScreenUI")
                val cfg = UiConfig.WebUi(
                    "file:///android_asset/bitmovinplayer-ui.min.css",
                    "file:///android_asset/bitmovin-custom.min.css",
                    "file:///android_asset/bitmovinplayer-ui.min.js",
                    false,
                    variant = custom
                )
                val pvc = PlayerViewConfig(cfg)
                // The safe cast means a non-Activity context still gets a player view, just
                // without a fullscreen handler.
                val act = context as? Activity
                val player = data as Player
                val pv = PlayerView(context, player, pvc)
                if (act != null) {
                    pv.setFullscreenHandler(FullscreenController(act))
                }
                val messageHandlerState = state as MutableState<Any?>
                val bridge = WebMessageBridge(
                    handler as MutableState<*>,
                    messageHandlerState,
                    props as VideoTrackingProps,
                    act,
                    model as TrackingCallback
                )
                val customMessageHandler = CustomMessageHandler(bridge)
                // The state is set before the handler is attached, so the bridge, which holds this
                // same state, can already reach its own handler when messages arrive.
                messageHandlerState.value = customMessageHandler
                pv.setCustomMessageHandler(customMessageHandler)
                (holder as MutableState<Any?>).value = pv
                pv
            }
            2 -> {
                val lazyListScope = p1 as LazyListScope
                val navigator = props as Navigator?
                lazyListScope.item(
                    content = composableLambdaInstance(-178897071, true, LibraryItemContent(navigator, 1))
                        as @Composable LazyItemScope.() -> Unit
                )
                lazyListScope.item(content = LibrarySingletons.header)
                // Read once per invocation. A fractional value is truncated by toInt, so 2.9 gives
                // 2 columns.
                val columnCount = ((state as State<*>).value as Number).toInt()
                val arrangement = Arrangement.spacedBy(8.dp)
                val modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp)
                val keyboardController = handler as SoftwareKeyboardController?
                val mainViewModel = model as MainViewModel
                val context = holder as Context
                val itemContent = composableLambdaInstance(
                    604522466,
                    true,
                    GridItemContent(context, navigator, keyboardController, mainViewModel)
                )
                lazyListScope.gridItems(data as List<*>, columnCount, modifier, arrangement, itemContent)
                lazyListScope.item(content = LibrarySingletons.footer)
                Unit
            }
            else -> {
                // A null key skips the registry removal, but the result is still delivered.
                val key = (data as D_2).h
                val owner = state as F_2
                val registry = owner.c
                if (key != null) {
                    registry.remove(key)
                }
                val deferred = holder as Deferred<Result<Any?>>
                // The deferred must already be completed, or both calls throw
                // IllegalStateException. An exceptional completion, cancellation included, becomes
                // Result.failure.
                val result = deferred.getCompletionExceptionOrNull()?.let { Result.failure<Any?>(it) }
                    ?: deferred.getCompleted()
                // Once registry.h is no longer active, the result is dropped and the callback is
                // never called.
                if (!registry.h.isActive) {
                    Unit
                } else {
                    // Stored before the callback runs, so it is already in place when success or
                    // failure is reported.
                    registry.r.f = ResultCallback(owner, props as a_2, result, model, 12)
                    val callback = handler as t0_2
                    if (result.isFailure) {
                        // Not null here because isFailure is true.
                        callback.failure(result.exceptionOrNull()!!)
                    } else {
                        callback.success(result.getOrNull())
                    }
                    Unit
                }
            }
        }
    }
}
