/*
 * Stacks a 16:9 header image, a row that puts a 96dp poster beside the texts, and an optional
 * button. The play badge and the spinner are overlaid on the poster. The whole column takes taps
 * and long presses, while the badge has its own handler. Each optional text and the button add
 * their spacer only when present, so a null value leaves no empty gap.
 */
package ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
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
 * The show on air now: its [headerImage] over the card, its [posterImage] with the play button
 * ([onPlayClick]; a spinner while the show [isLoaded] into the player), then its
 * [title], [subtitle] and time slot ([description]). With a live video, [buttonTitle] shows a
 * button that watches it, as a tap on the card does ([onCardClick]); a long press is [onLongClick].
 * [brand] is the show's brand.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RadioShowDirectCard(
    onPlayClick: () -> Unit,
    onCardClick: () -> Unit,
    onLongClick: () -> Unit,
    headerImage: String?,
    posterImage: String?,
    title: String,
    subtitle: String?,
    buttonTitle: String?,
    description: String?,
    brand: Brand,
    playButtonState: PlayButtonState,
    modifier: Modifier = Modifier,
    isLoaded: Boolean = false,
) {
    // The click modifier is put on the caller's modifier, so the entire card, header included,
    // forwards taps to onCardClick and long presses to onLongClick.
    Column(modifier.combinedClickable(onClick = onCardClick, onLongClick = onLongClick)) {
        // fillMaxWidth with aspectRatio(16/9) derives the height from the width: a 360dp-wide card
        // gets a 202.5dp header. The same placeholder shows while loading and on error.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)),
            model = headerImage,
            contentDescription = brand.name,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The Box stacks its children in order: the poster, then the badge at the bottom end,
            // then the spinner at the centre, drawn last so it is on top.
            Box(Modifier.size(96.dp)) {
                ManagedAsyncImage(
                    modifier = Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)),
                    model = posterImage,
                    contentDescription = title,
                    contentScale = ContentScale.Crop,
                    placeholder = painterResource(R.drawable.placeholder_wall),
                    error = painterResource(R.drawable.placeholder_wall),
                )
                // The badge gets its own handler, onPlayClick, separate from the card's tap.
                PlayBadge(Modifier.align(Alignment.BottomEnd), playButtonState, true, onPlayClick)
                // While isLoaded is true, the spinner is added without hiding the badge, which
                // stays drawn beneath it.
                if (isLoaded) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center).size(32.dp), color = AppColors.primary)
                }
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the texts the width left after the poster and the 16dp spacer, so
            // long titles wrap or are ellipsized instead of overflowing.
            Column(Modifier.weight(1f)) {
                Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) {
                    Spacer(Modifier.height(4.dp))
                    Text(subtitle, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                if (description != null) {
                    Spacer(Modifier.height(4.dp))
                    // The time slot has no overflow setting, so a long value is clipped to one
                    // line rather than ellipsized.
                    Text(description, style = AppTypography.label, color = AppColors.primary, maxLines = 1)
                }
            }
        }
        // The button reuses onCardClick, so tapping it does the same as tapping the card.
        if (buttonTitle != null) {
            Spacer(Modifier.height(12.dp))
            PrimaryButton(text = buttonTitle, onClick = onCardClick)
        }
    }
}
