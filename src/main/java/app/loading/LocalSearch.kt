/*
 * Shows a loading layout for local search: a list of a spacer and a grid of eight webradio entries
 * is built once. That list and the width go to TabListBuilder, which becomes the content of a
 * full-size LazyColumn.
 */
package app.loading

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.renderable.Renderable
import app.renderable.RenderableSpacer
import app.wall.render.WallSectionRenderer
import placeholder.DeviceUtils

@Composable
fun LocalSearchLoading(
    width: Dp, height: Dp
) {
    val tablet = DeviceUtils.isTablet()
    // The lambda reads no Compose state, so the list is computed on first composition and kept. A
    // later change of tablet leaves it as built.
    val items = remember {
        derivedStateOf { buildFakeLocalSearch(tablet) }
    }
    val modifier = Modifier.fillMaxWidth().fillMaxHeight()
    val builder = remember(width) { TabListBuilder(items, width) }
    LazyColumn(
        modifier = modifier,
        content = builder,
    )
}


fun buildFakeLocalSearch(tablet: Boolean): List<Renderable> {
    return buildList {
        add(RenderableSpacer())
        addAll(
            WallSectionRenderer.buildGrid(
                list = LoremLipsum.loremLipsumWebradioList(8),
                crossAxisCount = if (tablet) 4 else 3,
            )
        )
    }
}
