/*
 * Draws the card of the show on air in a radio show's program list. A row holds a 96dp image with
 * a live play badge on its bottom-right corner, next to the brand name, title and subtitle. Below
 * it, the description and the live video button appear only when there is content for them. The
 * whole column is one click target, and the badge and the button take their own taps.
 */
package radioshow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.PlayButtonState
import app.buttons.PrimaryButton
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import webradio.PlayBadge

/**
 * The show on air now: its image with the [brand]'s live play button, the [title], [subtitle] and
 * [description], and a button to watch the live video when there is a [videoUrl].
 */
@Composable
fun RadioShowProgramListDirectCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    imageUrl: String?,
    description: String,
    videoUrl: String?,
    brand: Brand,
    playState: PlayButtonState,
    onPlayClick: (() -> Unit)? = null,
    onVideoClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // The card is clickable even when onClick is null; a tap then does nothing.
    Column(modifier.fillMaxWidth().clickable { onClick?.invoke() }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The box is the size of the image, so BottomEnd places the badge on the image's own
            // corner.
            Box(Modifier.size(96.dp)) {
                ManagedAsyncImage(
                    modifier = Modifier.size(96.dp).clip(RoundedCornerShape(4.dp)),
                    model = imageUrl,
                    contentDescription = title,
                    contentScale = ContentScale.Crop,
                    placeholder = painterResource(R.drawable.placeholder_wall),
                    error = painterResource(R.drawable.placeholder_wall),
                )
                // The badge is declared after the image, so it is drawn on top of it.
                PlayBadge(Modifier.align(Alignment.BottomEnd), playState, true, onPlayClick)
            }
            Spacer(Modifier.width(12.dp))
            // The weight gives the texts the width left after the 96dp image and the 12dp spacer.
            Column(Modifier.weight(1f)) {
                Text(brand.name, style = AppTypography.label, color = AppColors.primary, maxLines = 1)
                Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(subtitle, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 1)
            }
        }
        // The description cannot be null, so an empty string is what hides it and its 8dp spacer.
        if (description.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(description, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        // Only null hides the button; an empty URL still shows it.
        if (videoUrl != null) {
            Spacer(Modifier.height(8.dp))
            PrimaryButton(text = stringResource(R.string.radio_live), onClick = onVideoClick)
        }
    }
}
