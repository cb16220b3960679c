/*
 * Draws a loading version of the podcast tab by composing, in order, each renderable of a list
 * that buildFakePodcastTab builds once. The list starts with a podcast hero whose title and
 * description are single spaces and which has no episodes. Two sections follow, each opened by a
 * spacer and a header: a PodcastItemAction over five replay entries, then a two-column grid of two
 * podcasts.
 */
package app.loading

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.renderable.PodcastItemAction
import app.renderable.Renderable
import app.renderable.RenderableSectionPodcastHero
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSpacer
import app.wall.render.WallSectionRenderer

@Composable
fun LoadingPodcastTab() {
    // There is no key and no state read, so the same list survives every recomposition.
    val state = remember {
        derivedStateOf { buildFakePodcastTab() }
    }
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each renderable gets NoOpNavigation and true, the same arguments the other loading
        // screens pass.
        for (render in state.value) {
            render.Composable(NoOpNavigation, true)
        }
    }
}

fun buildFakePodcastTab(): List<Renderable> {
    return buildList {
        // Hero
        add(
            RenderableSectionPodcastHero(
                title = " ",
                description = " ",
                podcast = LoremLipsum.loremLipsumPodcast(),
                episodes = emptyList(),
                sectionImage = null,
                analyticId = null
            )
        )
        add(RenderableSpacer())
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        add(PodcastItemAction(LoremLipsum.loremLipsumReplayList(5)))
        add(RenderableSpacer())
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        addAll(
            WallSectionRenderer.buildGrid(
                list = LoremLipsum.loremLipsumPodcastList(2),
                crossAxisCount = 2,
            )
        )
    }
}
