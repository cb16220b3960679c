/*
 * Renders the row for the episode now playing. It remembers a debounce state and loads the playing
 * Lottie animation from raw resources. It then passes both to PlayingEpisodeContent, with onClick,
 * the optional title, both names and the isPlaying flag, inside a ripple configuration from
 * ButtonLocals. The caller's modifier and onClick go through unchanged rather than being combined
 * here.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package podcast.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.core.ButtonState
import app.core.build
import app.core.ButtonLocals
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import fr.zenrevan.nrj.R
import androidx.compose.material.LocalRippleConfiguration

@Preview
@Composable
fun PlayingEpisodePodcastListCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    programPodcastName: String = "programPodcastName",
    episodePodcastName: String = "episodePodcastName",
    isPlaying: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    val flowDebounce = remember { ButtonState.build() }
    // rememberLottieComposition loads asynchronously, so the composition may not be ready on the
    // first frames.
    val lottieComposition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.playing))

    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.defaultValue) {
        // Here the program name becomes the name and the episode name the description.
        PlayingEpisodeContent(
            modifier = modifier,
            onClick = onClick,
            debounce = flowDebounce,
            title = title,
            name = programPodcastName,
            description = episodePodcastName,
            isPlaying = isPlaying,
            lottieComposition = lottieComposition,
        )
    }
}
