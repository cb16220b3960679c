package app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppDimens
import kotlin.math.roundToInt

/**
 * A tab's frame: the tab's content under the brands header (status bar and top bar). The header
 * slides up out of sight as the content scrolls up and comes back as it scrolls down. It is
 * painted when [opaqueHeader] is true; otherwise the content shows through it (a hero section
 * drawn from the very top).
 *
 * [content] gets the top padding (that of [innerPadding] and the status bar's height, the space
 * the top bar starts below) and the bottom padding of [innerPadding], the connection that moves
 * the header (to be set on the scrolled content) and the content's scroll state.
 */
@Composable
fun MarkSelectorScreen(
    innerPadding: PaddingValues,
    opaqueHeader: Boolean,
    content: @Composable (topPadding: Dp, bottomPadding: Dp, scrollConnection: NestedScrollConnection, scrollState: ScrollState) -> Unit,
) {
    val scrollState = rememberScrollState()
    val headerHeightPx = with(LocalDensity.current) { AppDimens.topBarHeight.toPx() }
    var headerOffsetPx by remember { mutableFloatStateOf(0f) }
    val scrollConnection = remember(headerHeightPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // The header follows the scroll without taking any of it.
                headerOffsetPx = (headerOffsetPx + available.y).coerceIn(-headerHeightPx, 0f)
                return Offset.Zero
            }
        }
    }
    val topPadding = innerPadding.calculateTopPadding() + WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Box(Modifier.fillMaxSize()) {
        content(topPadding, innerPadding.calculateBottomPadding(), scrollConnection, scrollState)
        val headerColor = if (opaqueHeader) AppColors.background else Color.Transparent
        Column(Modifier.fillMaxWidth().offset { IntOffset(0, headerOffsetPx.roundToInt()) }) {
            FakeStatusBar(headerColor)
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(AppDimens.topBarHeight)
                    .background(headerColor)
            )
        }
    }
}

/** The same frame for a [content] that scrolls on its own, laid out between the paddings above. */
@Composable
fun MarkSelectorScreen(
    innerPadding: PaddingValues,
    opaqueHeader: Boolean,
    content: @Composable () -> Unit,
) {
    MarkSelectorScreen(innerPadding, opaqueHeader) { topPadding, bottomPadding, _, _ ->
        Box(Modifier.fillMaxSize().padding(top = topPadding, bottom = bottomPadding)) {
            content()
        }
    }
}
