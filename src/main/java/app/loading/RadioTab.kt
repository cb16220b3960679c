/*
 * Draws a loading version of the radio tab: a top spacer as tall as the caller's padding, then
 * each renderable from a list built once by buildFakeRadioTab. The list has a header and a
 * two-column grid of two webradios, then a spacer, a header and a one-line horizontal list of five
 * webradios, then a spacer and a highlight for one webradio. No tablet check is made, so the
 * grid's crossAxisCount stays 2 on every device.
 */
package app.loading

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.renderable.Renderable
import app.renderable.RenderableSectionHeader
import app.renderable.RenderableSectionWebRadioHighlight
import app.renderable.RenderableSpacer
import app.renderable.RenderableSectionWebRadioHorizontalList
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.WebViewAuth

@Composable
fun LoadingRadioTabScreen(
    padding: Dp,
) {
    // Remembered without keys, so a change of padding only resizes the spacer and leaves the list
    // as built.
    val state = remember {
        derivedStateOf { buildFakeRadioTab() }
    }
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(padding))
        for (render in state.value) {
            render.Composable(NoOpNavigation, true)
        }
    }
}


fun buildFakeRadioTab(): List<Renderable> {
    return buildList {
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        addAll(
            WallSectionRenderer.buildGrid(
                list = LoremLipsum.loremLipsumWebradioList(2),
                crossAxisCount = 2,
            )
        )
        add(RenderableSpacer())
        add(RenderableSectionHeader("AAAAAAAA BBBB CCCCC"))
        // allWebradios is null and numberOfLine is 1, so the five entries are asked for on a
        // single line.
        add(
            RenderableSectionWebRadioHorizontalList(
                analyticId = null,
                allWebradios = null,
                list = LoremLipsum.loremLipsumWebradioList(5),
                numberOfLine = 1,
            )
        )
        // Every text, button and analytics field of the highlight is null and its auth is
        // WebViewAuth.None. Only the webradio comes from LoremLipsum.
        add(RenderableSpacer())
        // Spotlight
        add(
            RenderableSectionWebRadioHighlight(
                caption = null,
                buttonUrl = null,
                buttonTitle = null,
                description = null,
                title = null,
                webViewAuth = WebViewAuth.None,
                webradio = LoremLipsum.loremLipsumWebradio(),
                analyticId = null,
            )
        )
    }
}
