@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.buttons.IconPrimaryButton
import app.core.ButtonState
import app.core.build
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import app.core.ButtonLocals.defaultValue as themeLocalValue
import app.ui.AsyncBlurImage
import app.components.ManagedAsyncImage
import placeholder.clickableIfNonNull
import androidx.compose.material.LocalRippleConfiguration

/**
 * A composable function that displays a video highlight card with optional title, subtitle, and button.
 *
 * ## Features
 * - Displays an image with a blurred background.
 * - Shows a title, subtitle, and button if provided.
 * - The button can trigger a custom action when clicked.
 *
 * @param title The title of the video, if available.
 * @param name The subtitle of the video, if available.
 * @param imageUrl The URL of the image to be displayed.
 * @param buttonTitle The text on the button, if provided.
 * @param buttonIconRes The resource ID for the button icon.
 * @param onClick Action to be performed when the card is clicked. If `null`, the card will not be clickable.
 * @param onPlayClick Action to be performed when the button is clicked.
 */
@Composable
public fun VideoHighlightCard(
    title: String?,
    imageUrl: String,
    name: String?,
    buttonTitle: String?,
    modifier: Modifier = Modifier,
    @DrawableRes buttonIconRes: Int = R.drawable.ic_play_primary,
    onClick: (() -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
) {
    val horizontalPadding = 24.dp
    val verticalPadding = 24.dp
    // Remembered so that recompositions keep passing the same click source instead of a new one.
    val clickSource = remember { ButtonState.build() }

    CompositionLocalProvider(
        LocalRippleConfiguration provides themeLocalValue
    ) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The height is the thumbnail plus the top and bottom padding of the row, so the
            // blurred backdrop fills the card when the thumbnail is the tallest item in the row.
            // For example, a 72.dp thumbnail gives a 120.dp backdrop. If the text column grows
            // taller than the thumbnail, the row extends past the backdrop.
            AsyncBlurImage(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(AppDimens.thumbnailSize + verticalPadding + verticalPadding),
                data = imageUrl,
                contentDescription = title,
                contentScale = ContentScale.FillBounds,
                backupImage = R.drawable.gradient_bg,
                placeholderImage = painterResource(R.drawable.gradient_bg)
            )
            // Padding comes before the click modifier, so the 24.dp band around the content does
            // not respond to clicks. When onClick is null, the row is not clickable at all.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = horizontalPadding,
                            vertical = verticalPadding
                        )
                        .clickableIfNonNull(onClick = onClick, debounce = clickSource),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed width combined with aspectRatio(1f) makes the thumbnail a square of
                // thumbnailSize, which the backdrop height relies on.
                ManagedAsyncImage(
                    modifier =
                        Modifier
                            .width(AppDimens.thumbnailSize)
                            .clip(RoundedCornerShape(4.dp))
                            .aspectRatio(1f),
                    data = imageUrl,
                    contentScale = ContentScale.Crop,
                    placeholderImage = painterResource(R.drawable.gradient_bg),
                    backupPainter = painterResource(R.drawable.gradient_bg),
                    contentDescription = title
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The weight gives the column the width left after the thumbnail and spacer, so
                // long text ellipsizes instead of pushing the row wider.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (title != null) {
                        Text(
                            text = title,
                            color = AppColors.textPrimary,
                            lineHeight = 16.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTypography.cardTitle
                        )
                    }

                    // Each spacer sits inside its item's check, so a missing item leaves no gap. A
                    // subtitle without a title still gets the 8.dp gap above it.
                    if (name != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            modifier = Modifier,
                            text = name,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            color = AppColors.textPrimary,
                            style = AppTypography.cardSubtitle
                        )
                    }
                    if (buttonTitle != null) {
                        Spacer(modifier = Modifier.height(20.dp))
                        IconPrimaryButton(
                            text = buttonTitle,
                            iconEndRes = buttonIconRes,
                            onClick = onPlayClick
                        )
                    }
                }
            }
        }
    }
}
