/*
 * Draws a modulable screen as one scrolling column. The screen is parsed into renderables once per
 * screen and tablet flag, then each renderable is composed in order between two spacers.
 */
package app.wall.render

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import org.koin.compose.koinInject
import org.koin.core.qualifier.named

/**
 * A modulable screen (a tab's home) drawn section after section, as WallSectionRenderer parses
 * it, between the given paddings.
 */
@Composable
fun RenderableScreen(
    interactionHandler: InteractionHandler,
    screen: ApiModulableScreen,
    topPadding: Dp,
    bottomPadding: Dp,
    scrollConnection: NestedScrollConnection,
    scrollState: ScrollState,
) {
    // Read from Koin under the isTablet qualifier, so parsing follows the registered value.
    val isTablet = koinInject<Boolean>(named("isTablet"))
    // Keyed on both inputs, so a new screen or a changed flag reparses it, while other
    // recompositions reuse the list.
    val renderables = remember(screen, isTablet) { WallSectionRenderer.parseScreen(screen, isTablet) }
    // nestedScroll comes before verticalScroll so the connection receives the scroll events this
    // column dispatches.
    Column(
        Modifier
            .fillMaxSize()
            .nestedScroll(scrollConnection)
            .verticalScroll(scrollState)
    ) {
        Spacer(Modifier.height(topPadding))
        renderables.forEach { it.Composable(interactionHandler, false) }
        Spacer(Modifier.height(bottomPadding))
    }
}
