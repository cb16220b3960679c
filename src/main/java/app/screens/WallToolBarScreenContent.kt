package app.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * [WallToolBarScreen] as the walls with a search field call it: [content] fills the space under
 * the toolbar, and the search field shows while [shouldShowSearch].
 */
@Composable
fun WallToolBarScreen(
    title: String,
    backgroundColor: Color,
    contentColor: Color,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    shouldShowSearch: Boolean = false,
    onSearchQueryChange: (String?) -> Unit = {},
    content: @Composable () -> Unit,
) {
    WallToolBarScreen(
        toolBarTitle = title,
        backgroundColor = backgroundColor,
        extraColor = contentColor,
        contentPadding = contentPadding,
        navigationClick = onBackClick,
        actions = actions,
        showPlayerBar = shouldShowSearch,
        onSearchChange = { onSearchQueryChange(it) },
    ) { _, _ -> content() }
}
