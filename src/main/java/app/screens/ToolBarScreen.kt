package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.TopNavigationBar
import app.toolbar.ToolBarScope

/**
 * A screen whose list scrolls under its toolbar: the content is drawn first, with the list state
 * and the top and bottom padding of [paddingValues]; the status bar strip and the toolbar
 * ([title], the [back] button, [actions]) are drawn over it in [backgroundColor].
 */
@Composable
fun ToolBarScreen(
    paddingValues: PaddingValues,
    title: String,
    backgroundColor: Color,
    back: (() -> Any?)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    scaffoldContent: @Composable ToolBarScope.(Dp, Dp, LazyListState) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        scaffoldContent(paddingValues.calculateTopPadding(), paddingValues.calculateBottomPadding(), lazyListState)
        Column(Modifier.fillMaxWidth()) {
            FakeStatusBar(backgroundColor)
            TopNavigationBar(
                Modifier.fillMaxWidth().height(44.dp).background(backgroundColor),
                title,
                actions = actions,
                onClick = back?.let { { it() } },
            )
        }
    }
}
