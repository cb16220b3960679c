/*
 * Draws a large card that puts a podcast forward. It shows a 16:9 image, an optional title and
 * description, then a primary button. The column and the button have separate click handlers, so a
 * tap goes to onEpisodeClick when it lands on the button and to onPlayClick anywhere else on the
 * card.
 */
package podcast.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.IconPrimaryButton
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * A podcast put forward: its [sectionImage], [title] and [description]; a tap on the card is
 * [onPlayClick], and the button ([textButtonEpisode] with the icon [iconPlayButton]) is
 * [onEpisodeClick], which plays the podcast's episodes.
 */
@Composable
fun PodcastHeroCard(
    title: String?,
    description: String?,
    sectionImage: String,
    modifier: Modifier = Modifier,
    textButtonEpisode: String,
    iconPlayButton: Int,
    onPlayClick: () -> Unit,
    onEpisodeClick: () -> Unit,
) {
    Column(modifier.clickable(onClick = onPlayClick)) {
        // The image is cropped to fill a 16:9 box at full width, and the same placeholder shows
        // while loading and on error. The title serves as its content description, which is null
        // when there is no title.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)),
            model = sectionImage,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // Each optional text brings its own spacer, so a missing one leaves no gap; with both null
        // the card is the image, 12dp of space and the button.
        if (title != null) {
            Spacer(Modifier.height(12.dp))
            Text(title, style = AppTypography.title, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        if (description != null) {
            Spacer(Modifier.height(4.dp))
            // The description allows three lines, one more than the title, before it is cut with
            // an ellipsis.
            Text(description, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.height(12.dp))
        IconPrimaryButton(text = textButtonEpisode, icon = iconPlayButton, onClick = onEpisodeClick)
    }
}
