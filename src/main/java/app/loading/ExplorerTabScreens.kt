/*
 * Builds the explorer tab's loading skeleton: a fixed list of renderable sections made from lorem
 * lipsum data is drawn under a placeholder header and search bar. LoadingLExplorerTabScreen holds
 * the list from buildFakeExplorerTab and renders each entry with NoOpNavigation, so nothing in the
 * skeleton reacts to taps.
 */
package app.loading

import androidx.compose.foundation.layout.Column
import app.loading.LoremLipsum.loremLipsumBrandList
import app.loading.LoremLipsum.loremLipsumWallLinkList
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.buttons.SearchButton
import placeholder.placeholder
import app.renderable.Renderable
import app.renderable.RenderableExplorerRecentlyPlayed
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSpacer
import app.section.SectionBar
import app.wall.render.WallSectionRenderer

@Composable
fun LoadingLExplorerTabScreen() {
    // remember keeps the built list across recompositions, so the fake data is made once each time
    // the screen enters the composition rather than on every redraw.
    val sections = remember { derivedStateOf { buildFakeExplorerTab() } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(64.dp))
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header
            SectionBar(
                stringResource(id = R.string.explorer_tab_bar_title),
                null,
                Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .placeholder(true),
            )
            // Search bar
            SearchButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .placeholder(true),
            )
            // Margin before explorer tab content
            Spacer(modifier = Modifier.height(40.dp))
        }
        // Explorer tab sections rendered with placeholder content
        sections.value.forEach { section ->
            section.Composable(NoOpNavigation, true)
        }
    }
}

/**
 * Order in the returned list is render order: three header-led sections split by default spacers,
 * the first with recently played items from 4 lipsum brands and the next two with grids from 6 and
 * then 4 lipsum wall links.
 */
fun buildFakeExplorerTab(): List<Renderable> {
    val list = ArrayList<Renderable>()
    list.add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
    list.add(RenderableExplorerRecentlyPlayed(loremLipsumBrandList(4)))
    list.add(RenderableSpacer())
    list.add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
    // buildGrid yields a list of renderables rather than one, so its result is appended with
    // addAll instead of add.
    list.addAll(WallSectionRenderer.buildGrid(loremLipsumWallLinkList(6), 2))
    list.add(RenderableSpacer())
    list.add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
    list.addAll(WallSectionRenderer.buildGrid(loremLipsumWallLinkList(4), 2))
    return list
}
