/*
 * Draws a web radio's highlight card: a blurred backdrop, a 120dp artwork with a corner play
 * badge, and a column of text beside it. The main WebradioHighlightCard builds everything inside a
 * clickable Box. It hands HighlightCardArtwork three things: the image, a PlayBadge placed through
 * BadgePosition.alignment, and the text column. HighlightCardArtwork is a BoxScope extension, so
 * it can only be called from inside a Box. The second overload renames the parameters and forwards
 * them to the main one, passing no button title and no button or long-press handlers. PlayBadge
 * picks its icon from the PlayButtonState.
 */
@file:JvmName("WebradioHighlightCard")

package webradio

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.buttons.PrimaryButton
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.AsyncBlurImage
import fr.zenrevan.nrj.R

/**
 * A highlighted web radio: its artwork over a blurred copy of itself, with the play button in the
 * [buttonPosition] corner, then the [caption], [title], [subtitle] and, when [buttonTitle] is set, a
 * button. [onPrimary] is the play button (active when [buttonEnable]), [onSecondary] the card,
 * [onTertiary] the button and [onQuaternary] a long press on the card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WebradioHighlightCard(
    title: String,
    subtitle: String,
    image: String,
    modifier: Modifier = Modifier,
    caption: String? = null,
    buttonTitle: String? = null,
    buttonState: PlayButtonState = PlayButtonState.Play,
    buttonEnable: Boolean = true,
    buttonPosition: BadgePosition = BadgePosition.TopLeft,
    onPrimary: (() -> Unit)? = null,
    onSecondary: (() -> Unit)? = null,
    onTertiary: (() -> Unit)? = null,
    onQuaternary: (() -> Unit)? = null,
) {
    // The whole card's tap and long press live on this Box. Taps that the badge or the button do
    // not consume reach onSecondary. A null onQuaternary turns the long press off, while a null
    // onSecondary leaves the card clickable with no effect.
    Box(modifier.combinedClickable(onClick = { onSecondary?.invoke() }, onLongClick = onQuaternary)) {
        // The badge lambda runs with the 120dp artwork Box as its receiver. That is why
        // align(buttonPosition.alignment) places the badge in a corner of the artwork rather than
        // of the whole card.
        HighlightCardArtwork(image, title, badge = { PlayBadge(Modifier.align(buttonPosition.alignment), buttonState, buttonEnable, onPrimary) }) {
            // weight(1f) gives the text the row's width left after the 120dp artwork and the 16dp
            // spacer, so long text wraps inside it.
            Column(Modifier.weight(1f)) {
                // The caption and its 4dp gap are skipped together, so without a caption the title
                // starts at the top.
                if (caption != null) {
                    Text(caption, style = AppTypography.label, color = AppColors.primary, maxLines = 1)
                    Spacer(Modifier.height(4.dp))
                }
                Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(4.dp))
                Text(subtitle, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 3, overflow = TextOverflow.Ellipsis)
                // The second overload always passes null here, so its cards never show this
                // button.
                if (buttonTitle != null) {
                    Spacer(Modifier.height(12.dp))
                    PrimaryButton(text = buttonTitle, onClick = onTertiary)
                }
            }
        }
    }
}

/**
 * The highlight cards' frame: [image] blurred behind, then a row of the artwork (with [badge] on it)
 * and [content].
 */
@Composable
internal fun BoxScope.HighlightCardArtwork(
    image: String,
    description: String,
    badge: @Composable BoxScope.() -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // matchParentSize sizes the blur to the Box after the row below is measured, without affecting
    // that size. The card's height therefore comes from the padded row: at least 120 + 48 = 168dp.
    AsyncBlurImage(
        modifier = Modifier.matchParentSize(),
        data = image,
        contentDescription = description,
        contentScale = ContentScale.FillBounds,
        backupImage = R.drawable.placeholder_wall,
    )
    // The 24dp padding on every side insets the artwork and text from the blurred backdrop's
    // edges.
    Row(Modifier.fillMaxWidth().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(120.dp)) {
            ManagedAsyncImage(
                modifier = Modifier.size(120.dp).clip(RoundedCornerShape(8.dp)),
                model = image,
                contentDescription = description,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
            // The badge is emitted after the image, so it draws on top of the artwork.
            badge()
        }
        Spacer(Modifier.width(16.dp))
        // content runs in RowScope, which lets the caller use weight to take the remaining width.
        content()
    }
}

/** The radio show screen's names for the same card: [onPlayClick] is the play button, [onClick] the card. */
@Composable
fun WebradioHighlightCard(
    titleText: String,
    descriptionText: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
    labelText: String? = null,
    playbackState: PlayButtonState = PlayButtonState.Play,
    showPlayButton: Boolean = true,
    badgePosition: BadgePosition = BadgePosition.TopLeft,
    onPlayClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) = WebradioHighlightCard(
    titleText, descriptionText, imageUrl, modifier, labelText, null, playbackState, showPlayButton, badgePosition,
    onPrimary = onPlayClick, onSecondary = onClick,
)

/** The corner of a card where a badge at this position sits. */
val BadgePosition.alignment: Alignment
    get() = when (this) {
        // The Start and End alignments follow layout direction. In a right-to-left layout, TopLeft
        // puts the badge at the top right.
        BadgePosition.TopLeft -> Alignment.TopStart
        BadgePosition.TopRight -> Alignment.TopEnd
        BadgePosition.BottomLeft -> Alignment.BottomStart
        BadgePosition.BottomRight -> Alignment.BottomEnd
    }

/** A round play button showing [state]; it takes clicks only when [enabled]. */
@Composable
fun PlayBadge(modifier: Modifier, state: PlayButtonState, enabled: Boolean, onClick: (() -> Unit)?) {
    // Padding comes before size and clip. The 8dp margin therefore stays outside the 32dp circle
    // and outside its click area, so the badge takes 48dp in total. When enabled is false, clicks
    // are ignored, but the badge is still drawn.
    Box(
        modifier.padding(8.dp).size(32.dp).clip(CircleShape).background(AppColors.primary)
            .clickable(enabled = enabled) { onClick?.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painterResource(
                when (state) {
                    // Play and Pause map straight to their icons. Every other state draws the stop
                    // icon.
                    PlayButtonState.Play -> R.drawable.ic_player_play
                    PlayButtonState.Pause -> R.drawable.ic_player_pause
                    else -> R.drawable.ic_player_stop
                }
            ),
            contentDescription = null,
            tint = AppColors.onPrimary,
            modifier = Modifier.size(16.dp),
        )
    }
}
