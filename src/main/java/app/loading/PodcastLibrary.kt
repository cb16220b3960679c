/*
 * Draws a loading version of the podcast library on the app background. It starts with a 16dp
 * spacer, then a favorites card, an 8dp gap and a downloads card, both with the placeholder
 * modifier always enabled. Below them come the renderables of a list built once by
 * buildFakePodcastLibraryTab: a spacer, a section header and a grid of four webradio entries, with
 * crossAxisCount 3 on tablet and 2 otherwise.
 */
package app.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.cards.LibraryCard
import app.renderable.Renderable
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSpacer
import app.theme.AppColors
import app.wall.render.WallSectionRenderer
import placeholder.DeviceUtils
import placeholder.placeholder

@Composable
fun LoadingPodcastLibraryScreen() {
    val tablet = DeviceUtils.isTablet()
    // tablet is captured on first composition, and the lambda reads no Compose state, so the list
    // is never rebuilt afterwards.
    val state = remember {
        derivedStateOf { buildFakePodcastLibraryTab(tablet) }
    }
    Column(
        modifier = Modifier.background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // spacer
        Spacer(Modifier.height(16.dp))
        LibraryCard(
            modifier = Modifier.placeholder(
                enabled = true,
            ),
            iconResId = R.drawable.ic_favorite,
            text = stringResource(id = R.string.favorite_short),
        )
        Spacer(modifier = Modifier.height(8.dp))
        LibraryCard(
            modifier = Modifier.placeholder(
                enabled = true,
            ),
            iconResId = R.drawable.ic_download,
            text = stringResource(id = R.string.download),
        )
        // Renderables are drawn in list order below the two cards, each given NoOpNavigation and
        // true.
        for (render in state.value) {
            render.Composable(NoOpNavigation, true)
        }
    }
}

fun buildFakePodcastLibraryTab(tablet: Boolean): List<Renderable> {
    return buildList {
        add(RenderableSpacer())
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        addAll(
            WallSectionRenderer.buildGrid(
                list = LoremLipsum.loremLipsumWebradioList(4),
                crossAxisCount = if (tablet) 3 else 2,
            )
        )
    }
}
