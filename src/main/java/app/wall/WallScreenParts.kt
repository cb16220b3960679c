package app.wall

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.alarm.WallStaticParams
import app.error.WallErrorScreen
import app.loading.LoremLipsum.loremLipsumEpisodeList
import app.search.ui.SearchUiState
import app.theme.AppColors
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.launch

/**
 * The wall screens' toolbar layout, called with the wall screens' names: [primary] (or
 * [topBarColor], [backgroundColor]) colours the bar, [iconsColor] is taken by the bar's own colours, [secondary] (or [bottomBarColor]) the screen; the search field
 * shows when [showSearch] and sends its text to [onSearch]; [content] gets the player bar's room
 * below it.
 */
@Composable
fun WallToolBarScreen(
    title: String,
    backgroundColor: Color? = null,
    iconsColor: Color? = null,
    primary: Color? = null,
    secondary: Color? = null,
    topBarColor: Color? = null,
    bottomBarColor: Color? = null,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    safeAreaPadding: PaddingValues? = null,
    onBack: (() -> Any?)? = null,
    onBackPressed: (() -> Any?)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    actionContainer: @Composable RowScope.() -> Unit = actions,
    showSearch: Boolean = false,
    onSearch: ((String) -> Any?)? = null,
    content: @Composable () -> Unit,
) {
    app.screens.WallToolBarScreen(
        toolBarTitle = title,
        backgroundColor = primary ?: topBarColor ?: backgroundColor ?: AppColors.toolbarBackground,
        extraColor = secondary ?: bottomBarColor ?: AppColors.background,
        contentPadding = contentPadding ?: paddingValues ?: safeAreaPadding ?: PaddingValues(0.dp),
        navigationClick = (onBack ?: onBackPressed)?.let { back -> { back(); Unit } },
        actions = actionContainer,
        showPlayerBar = showSearch,
        onSearchChange = onSearch?.let { search -> { text: String -> search(text); Unit } },
    ) { top, bottom ->
        Box(Modifier.padding(top = top, bottom = bottom)) { content() }
    }
}

/**
 * The layout button of an episode wall, shown only when the wall has several layouts: it sends the
 * grid back to its first item and switches to [nextWallLayout].
 */
@Composable
fun WallLayoutSwitchButton(
    hasMultipleLayout: Boolean,
    nextWallLayout: Int,
    viewModel: EpisodeWallViewModel,
    gridState: LazyGridState,
) {
    if (hasMultipleLayout) {
        val coroutineScope = rememberCoroutineScope()
        WallLayoutButton(layout = nextWallLayout) {
            coroutineScope.launch { gridState.scrollToItem(0, 0) }
            viewModel.switchWallLayout()
        }
    }
}

/**
 * An episode wall by its load [state]: the loaded episodes, the error with a retry, or six
 * placeholder episodes while it loads.
 */
@Composable
fun WallEpisodeContent(
    state: Any?,
    gridState: LazyGridState,
    crossAxisCount: Int,
    interactionHandler: InteractionHandler,
    viewModel: EpisodeWallViewModel,
) {
    when (state) {
        is Success<*> -> GenericDynamicWall(
            state = gridState,
            list = (state.data as ApiWall<*>).data,
            crossAxisCount = crossAxisCount,
            interactionHandler = interactionHandler,
            topPadding = 16.dp,
            bottomPadding = 16.dp,
            screenPaginationListEnabled = false,
        )
        is Failure -> WallErrorScreen(state.error, onRetry = { viewModel.loadWall() })
        else -> GenericDynamicWall(
            state = gridState,
            list = loremLipsumEpisodeList(6),
            crossAxisCount = crossAxisCount,
            interactionHandler = interactionHandler,
            topPadding = 16.dp,
            bottomPadding = 16.dp,
            screenPaginationListEnabled = true,
        )
    }
}

/** Paddings of the wall screens' toolbar parts. */
object WallAssets {
    /** Around an action button of the toolbar. */
    object PaddingWithAction {
        val start: Dp = 0.dp
        val end: Dp = 8.dp
    }
}

/**
 * The state of a wall load: [validState] draws the loaded data, an error shows the error screen;
 * nothing is drawn while it loads.
 */
@Composable
fun <T> StateHandler(
    appState: SearchUiState?,
    validState: @Composable (T) -> Unit,
) {
    when (appState) {
        is SearchUiState.WallUiStateSuccess<*> -> {
            @Suppress("UNCHECKED_CAST")
            validState(appState.data as T)
        }
        is SearchUiState.Error -> WallErrorScreen(appState.error)
        else -> Unit
    }
}

/** A dynamic wall of [itemsList] that cross-fades when its column count changes. */
@Composable
fun AnimatedWall(
    crossAxisCount: Int,
    itemsList: List<Any?>,
    inlinePlayerContent: InteractionHandler,
    viewModel: ViewModel,
    gridState: LazyGridState,
) {
    Crossfade(targetState = crossAxisCount, label = "wallLayout") { columns ->
        GenericDynamicWall(
            state = gridState,
            list = itemsList,
            crossAxisCount = columns,
            interactionHandler = inlinePlayerContent,
            topPadding = 16.dp,
            bottomPadding = 16.dp,
            screenPaginationListEnabled = false,
        )
    }
}

/**
 * A static wall screen's toolbar layout: [actions] and [content] are the wall's own toolbar
 * actions and body; [titleColor] and [iconColor] are taken by the bar's own colours.
 */
@Composable
fun WallToolBarScreen(
    title: String,
    titleColor: Color,
    iconColor: Color,
    showSearch: Boolean,
    onBack: (() -> Any?)?,
    actions: WallToolBarActionsLambda,
    contentPadding: PaddingValues,
    onSearch: ((String) -> Any?)?,
    content: WallToolBarScreenLambda,
) {
    app.screens.WallToolBarScreen(
        toolBarTitle = title,
        backgroundColor = AppColors.toolbarBackground,
        extraColor = AppColors.background,
        contentPadding = contentPadding,
        navigationClick = onBack?.let { back -> { back(); Unit } },
        actions = { with(actions) { invoke() } },
        showPlayerBar = showSearch,
        onSearchChange = onSearch?.let { search -> { text: String -> search(text); Unit } },
    ) { top, bottom ->
        with(content) { invoke(top, bottom) }
    }
}

/**
 * The toolbar actions of a static wall (kind 3): the layout button, shown when the wall has
 * several layouts, sends the grid back to its first item and switches the layout.
 */
class WallToolBarActionsLambda(
    private val hasMultipleLayout: State<Boolean>,
    private val nextWallLayout: State<Int>,
    private val viewModel: WallViewModel,
    private val lazyGridState: LazyGridState,
    private val kind: Int,
) {
    @Composable
    operator fun RowScope.invoke() {
        if (kind == 3 && hasMultipleLayout.value) {
            val coroutineScope = rememberCoroutineScope()
            WallLayoutButton(layout = nextWallLayout.value) {
                coroutineScope.launch { lazyGridState.scrollToItem(0, 0) }
                viewModel.switchWallLayout()
            }
        }
    }
}

/** Tags the static wall screen under its [params]' title. */
fun VastResponseMapper(viewModel: WallViewModel, params: WallStaticParams) {
    viewModel.sendTagScreen(params.title)
}
