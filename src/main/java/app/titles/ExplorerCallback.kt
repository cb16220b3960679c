/*
 * Builds either a lazy list's content or a Bitmovin player view, depending on the mode stored at
 * construction. The seven untyped slots are cast back to concrete types inside invoke, and each
 * mode reads them differently, so the value placed in a slot must match the type that mode casts
 * it to. List modes call item and items on the scope they receive, in a fixed order that sets the
 * on-screen order. The player mode also writes its results into caller-owned MutableState holders.
 */
package app.titles

import androidx.compose.runtime.currentComposer
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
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
import app.video.VideoTrackingListener
import app.wall.render.InteractionHandler
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.CustomMessageHandler
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Callback whose behaviour is selected by [mode]: the explorer list content (0), the player view
 * factory (1) or the grid list content (2); the completion handler of a pending request is in
 * ExplorerCallbackLibraryCases.kt.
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
     * Fills the slots for the grid list mode: items goes to data, columnCount to state, context to
     * holder, keyboardController to handler, navigator to props and mainViewModel to model. This
     * order differs from the parameter order, and mode 2 depends on it for its casts.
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
     * The argument p1 is a LazyListScope in modes 0 and 2 and a Context in mode 1. Any other mode
     * throws IllegalArgumentException, and a slot holding the wrong type fails with
     * ClassCastException when it is cast.
     */
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val showTabBar = state as MutableState<*>
                lazyListScope.item {
                    // The showTabBar state is passed through uncopied, so the tab item reads its
                    // live value during composition.
                    TabExplorerItemContent(0, showTabBar as MutableState<Any?>)
                }
                val onSendTagClickLocalSearch = handler as () -> Unit
                val navigator = props as Navigator?
                val featureFlags = holder as FeatureFlagManager
                val searchItem = composableLambdaInstance(
                    -526526003,
                    true,
                    SearchItemContent(featureFlags, 4, onSendTagClickLocalSearch, navigator)
                )
                // Calls the wrapped lambda with the item scope, the current composer and a
                // changed-flags value of 0.
                lazyListScope.item { searchItem(this, currentComposer, 0) }

                val sections = data as List<Renderable>
                val interactionHandler = model as InteractionHandler
                // Emits one lazy item per parsed section, with no key, so items are identified by
                // position. Each section draws itself through the shared interaction handler.
                lazyListScope.items(sections) { section ->
                    section.Composable(interactionHandler, false)
                }

                lazyListScope.item(content = ExplorerSingletons.footer)
                // Returns Unit because callers use this object as a LazyListScope.() -> Unit
                // content lambda.
                Unit
            }
            1 -> {
                val context = p1 as Context
                val custom = UiConfig.WebUi.Variant.Custom("bitmovin.playerui.UIFactory.buildSmallScreenUI")
                // The three asset paths give the standard UI stylesheet, the custom stylesheet and
                // the UI script. The custom variant selects the small-screen UI factory by name.
                val cfg = UiConfig.WebUi(
                    "file:///android_asset/bitmovinplayer-ui.min.css",
                    "file:///android_asset/bitmovin-custom.min.css",
                    "file:///android_asset/bitmovinplayer-ui.min.js",
                    false,
                    variant = custom
                )
                val pvc = PlayerViewConfig(cfg)
                // A safe cast is used here. A Context that is not an Activity yields null, which
                // skips the fullscreen handler and passes null to the bridge.
                val act = context as? Activity
                val player = data as Player
                val pv = PlayerView(context, player, pvc)
                if (act != null) {
                    pv.setFullscreenHandler(FullscreenController(act))
                }
                // The same state object is handed to the bridge below and then set to the new
                // handler. The bridge therefore sees the handler it is attached to through that
                // state.
                val messageHandlerState = state as MutableState<Any?>
                val bridge = WebMessageBridge(
                    handler as MutableState<Boolean>,
                    state as MutableState<CustomMessageHandler?>,
                    props as VideoTrackingProps,
                    act,
                    model as VideoTrackingListener
                )
                val customMessageHandler = CustomMessageHandler(bridge)
                messageHandlerState.value = customMessageHandler
                pv.setCustomMessageHandler(customMessageHandler)
                (holder as MutableState<Any?>).value = pv
                pv
            }
            2 -> {
                val lazyListScope = p1 as LazyListScope
                val navigator = props as Navigator?
                val libraryItem = composableLambdaInstance(-178897071, true, LibraryItemContent(navigator, 1))
                lazyListScope.item { libraryItem(this, currentComposer, 0) }
                lazyListScope.item(content = LibrarySingletons.header)
                // The column count is read once per invoke and converted through Number. For
                // example, 3 gives 3 columns, and a Double such as 2.7 truncates to 2.
                val columnCount = ((state as State<*>).value as Number).toInt()
                val arrangement = Arrangement.spacedBy(8.dp)
                // Rows get 16 dp of horizontal padding and 24 dp of bottom padding. Items inside a
                // row are spaced 8 dp apart.
                val modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp)
                val keyboardController = handler as SoftwareKeyboardController?
                val mainViewModel = model as MainViewModel
                val context = holder as Context
                val itemContent = composableLambdaInstance(
                    604522466,
                    true,
                    GridItemContent(context, navigator, keyboardController, mainViewModel)
                )
                // Each grid item is drawn through the wrapped GridItemContent lambda, using the
                // item scope, the element, the current composer and changed flags 0.
                lazyListScope.gridItems(data as List<*>, columnCount, modifier, arrangement) { item -> itemContent(this, item, currentComposer, 0) }
                lazyListScope.item(content = LibrarySingletons.footer)
                Unit
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
