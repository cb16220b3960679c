/*
 * Draws the text of an episode row in a podcast list. EpisodeContent shows a bare title and
 * description and gets its click and padding from the caller's modifier. PlayingEpisodeContent
 * adds the click itself, with the debounce the caller keeps, then a 24dp playing animation, 12dp
 * of space and up to three lines of text.
 */
package podcast.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.ButtonState
import app.theme.AppColors
import app.theme.AppTypography
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieConstants
import placeholder.clickableIfNonNull

/** An episode line of a podcast list: its title over its description. */
@Composable
fun EpisodeContent(modifier: Modifier, title: String, description: String) {
    // The 8dp vertical padding is added after the caller's modifier, so in EpisodePodcastListCard
    // it sits inside the clickable, horizontally padded area rather than around it.
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        // The title takes at most two lines and the description one; longer text ends in an
        // ellipsis instead of making the row taller.
        Text(text = title, style = AppTypography.cardTitle, color = AppColors.textColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text(text = description, style = AppTypography.cardSubtitle, color = AppColors.secondaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The episode being played: the animation runs while [isPlaying], then the optional [title], the
 * [name] and the [description].
 */
@Composable
fun PlayingEpisodeContent(
    modifier: Modifier,
    onClick: (() -> Unit)?,
    debounce: ButtonState,
    title: String?,
    name: String,
    description: String,
    isPlaying: Boolean,
    lottieComposition: LottieCompositionResult,
) {
    // The click is applied before the padding, so the padded margin of the row responds to taps
    // too.
    Row(
        modifier = modifier.clickableIfNonNull(onClick, debounce = debounce).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp size is fixed, so the text keeps its place while the composition is still
        // loading and nothing is drawn; when isPlaying turns false the animation pauses instead of
        // looping.
        LottieAnimation(
            composition = lottieComposition.value,
            isPlaying = isPlaying,
            iterations = LottieConstants.IterateForever,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            // A null title drops the label line, so the name becomes the first line of the column.
            if (title != null) {
                Text(text = title, style = AppTypography.label, color = AppColors.secondaryText, maxLines = 1)
            }
            Text(text = name, style = AppTypography.cardTitle, color = AppColors.textColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(text = description, style = AppTypography.cardSubtitle, color = AppColors.secondaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
