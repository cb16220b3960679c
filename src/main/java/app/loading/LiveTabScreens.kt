/*
 * Builds the live tab's loading skeleton from lorem lipsum data and draws it below a spacer as
 * tall as the caller's header, passing NoOpNavigation so the placeholder sections ignore
 * interaction.
 */
package app.loading

import androidx.compose.foundation.layout.Column
import app.loading.LoremLipsum.loremLipsumLiveRadioShow
import app.loading.LoremLipsum.loremLipsumRadioShowMarketingList
import app.loading.LoremLipsum.loremLipsumWebradioList
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.renderable.Renderable
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSectionLiveRadioshow
import app.renderable.RenderableMarketingCaroussel
import app.renderable.RenderableSpacer
import app.wall.render.WallSectionRenderer

@Composable
fun LoadingLiveTabScreen(headerHeight: Dp) {
    // Held by remember so the fake sections are built once while the screen stays composed, not on
    // each recomposition.
    val sections = remember { derivedStateOf { buildFakeLiveTab() } }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header margin
        Spacer(modifier = Modifier.height(headerHeight))
        // Live tab sections rendered with placeholder content
        sections.value.forEach { section ->
            section.Composable(NoOpNavigation, true)
        }
    }
}

/**
 * Render order: live radio show, a spacer of 16, a one-item marketing carousel, a spacer of 16
 * followed by a default spacer, then a header over a grid built from 2 lipsum webradios.
 */
fun buildFakeLiveTab(): List<Renderable> {
    val list = ArrayList<Renderable>()
    list.add(RenderableSectionLiveRadioshow(loremLipsumLiveRadioShow(), null))
    list.add(RenderableSpacer(16))
    list.add(RenderableMarketingCaroussel(loremLipsumRadioShowMarketingList(1), null))
    list.add(RenderableSpacer(16))
    list.add(RenderableSpacer())
    list.add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
    list.addAll(WallSectionRenderer.buildGrid(loremLipsumWebradioList(2), 2))
    return list
}
