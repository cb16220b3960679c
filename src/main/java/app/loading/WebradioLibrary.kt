/*
 * Draws a loading version of the webradio library on the app background. It composes, in order,
 * each renderable of a list built once: a spacer, a section header and a grid of six webradio
 * entries, with crossAxisCount 4 on tablet and 3 otherwise.
 */
package app.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.renderable.Renderable
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSpacer
import app.theme.AppColors
import app.wall.render.WallSectionRenderer
import placeholder.DeviceUtils

@Composable
fun LoadingWebradioLibraryScreen() {
    val tablet = DeviceUtils.isTablet()
    // The tablet flag is read on first composition, and the derived state reads no Compose state,
    // so it never recomputes.
    val state = remember {
        derivedStateOf { buildFakeWebradioLibraryTab(tablet) }
    }
    Column(
        modifier = Modifier.background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (render in state.value) {
            render.Composable(NoOpNavigation, true)
        }
    }
}

fun buildFakeWebradioLibraryTab(
    tablet: Boolean,
): List<Renderable> {
    return buildList {
        add(RenderableSpacer())
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        addAll(
            WallSectionRenderer.buildGrid(
                list = LoremLipsum.loremLipsumWebradioList(6),
                crossAxisCount = if (tablet) 4 else 3,
            )
        )
    }
}
