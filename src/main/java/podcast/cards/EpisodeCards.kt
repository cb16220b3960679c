/*
 * Renders a podcast episode list row. It builds one modifier from the caller's modifier, a click
 * handler made by clickableIfNonNull from onClick and a remembered debounce state, 16 dp
 * horizontal padding and full width. It then passes that modifier and both names to
 * EpisodeContent, inside a ripple configuration taken from ButtonLocals.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package podcast.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.ButtonState
import app.core.build
import app.core.ButtonLocals
import androidx.compose.material.LocalRippleConfiguration
import placeholder.clickableIfNonNull

@Preview
@Composable
fun EpisodePodcastListCard(
    modifier: Modifier = Modifier,
    programPodcastName: String = "programPodcastName",
    episodePodcastName: String = "episodePodcastName",
    onClick: (() -> Unit)? = null
) {
    // Remembered so that one debounce state survives recompositions.
    val flowDebounce = remember { ButtonState.build() }
    val cardModifier = Modifier
        .then(modifier)
        .clickableIfNonNull(onClick, debounce = flowDebounce)
        .padding(horizontal = 16.dp, vertical = 0.dp)
        .fillMaxWidth()
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.defaultValue) {
        // The episode name becomes the title and the program name the description.
        EpisodeContent(
            modifier = cardModifier,
            title = episodePodcastName,
            description = programPodcastName
        )
    }
}
