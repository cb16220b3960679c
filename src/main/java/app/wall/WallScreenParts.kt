package app.wall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.error.WallErrorScreen
import app.loading.LoremLipsum.loremLipsumEpisodeList
import app.theme.AppColors
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.launch

/**
 * The wall screens' toolbar layout, called with the wall screens' names: [primary] (or
 * [topBarColor]) colours the bar, [secondary] (or [bottomBarColor]) the screen; the search field
 * shows when [showSearch] and sends its text to [onSearch]; [content] gets the player bar's room
 * below it.
 */
@Composable
fun WallToolBarScreen(
    title: String,
    primary: Color? = null,
    secondary: Color? = null,
    topBarColor: Color? = null,
    bottomBarColor: Color? = null,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    onBack: (() -> Any?)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    showSearch: Boolean = false,
    onSearch: ((String) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    app.screens.WallToolBarScreen(
        toolBarTitle = title,
        backgroundColor = primary ?: topBarColor ?: AppColors.toolbarBackground,
        extraColor = secondary ?: bottomBarColor ?: AppColors.background,
        contentPadding = contentPadding ?: paddingValues ?: PaddingValues(0.dp),
        navigationClick = onBack?.let { back -> { back(); Unit } },
        actions = actions,
        showPlayerBar = showSearch,
        onSearchChange = onSearch,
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
    viewModel: WallViewModel2,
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
    viewModel: WallViewModel2,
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
