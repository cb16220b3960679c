/*
 * Renders one search result card: an 88dp row with a 72dp rounded image, a title and a one-line
 * description, and a 32dp trailing column for an optional options icon and an optional play
 * button. Each tap target has its own callback. onClick covers the whole row and goes through a
 * remembered debounce. onTrailingClick covers the dots icon, and onActionClick covers the play
 * button. Everything is drawn under the ButtonLocals ripple configuration and is followed by an
 * 8dp spacer.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.ButtonSize
import app.buttons.PlayButtonState
import app.buttons.PlayerRoundedActionButton
import app.core.ButtonState
import app.core.build
import app.theme.AppColors
import app.theme.AppTypography
import app.core.ButtonLocals
import fr.zenrevan.nrjnetwork.R
import androidx.compose.material.LocalRippleConfiguration
import app.components.ManagedAsyncImage
import placeholder.clickableIfNonNull
import ui.controls.ContentType

@Composable
public fun SearchGenericCard(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    title: String,
    description: String,
    action: PlayButtonState? = null,
    playing: Boolean = false,

    onTrailingClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,

    onClick: (() -> Unit)? = null,
) {
    // remember keeps one debounce instance across recompositions. It is used only by the row
    // click; the dots icon and the play button are wired without it.
    val innerClickDebounce = remember { ButtonState.build() }

    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.defaultValue) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The caller's modifier comes first, then the 4dp padding, and the background last. So
            // the padding sits outside the card colour and the fixed 88dp height applies inside
            // it. The row click is attached last, with the remembered debounce.
            Row(
                modifier = Modifier
                    .then(modifier).padding(4.dp)
                    .background(AppColors.cardBackground)
                    .fillMaxWidth()
                    .height(88.dp)
                    .clickableIfNonNull(onClick, debounce = innerClickDebounce),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The 8dp spacers here and at the row's end inset the image and the trailing
                // column from the card edges.
                Spacer(modifier = Modifier.width(8.dp))
                //image
                ManagedAsyncImage(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .size(72.dp),
                    url = imageUrl,
                    contentDescription = title,
                    contentScale = ContentScale.FillBounds,
                    painter = painterResource(R.drawable.broken_podcast_image),
                    errorDrawable = painterResource(R.drawable.broken_podcast_image),
                )

                //text-sub parent column
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The text column has weight 1f, so it takes whatever width is left after the
                    // image, the 32dp trailing column and the spacers. Titles wrap to at most two
                    // lines.
                    Text(
                        text = title,
                        color = AppColors.textPrimary,
                        maxLines = 2,
                        style = AppTypography.cardTitle,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The description is limited to one line, which keeps the two texts within the
                    // fixed 88dp row height.
                    Text(
                        text = description,
                        color = AppColors.textSecondary,
                        maxLines = 1,
                        style = AppTypography.cardSubtitle,
                    )
                }

                //trailing-action parent column
                Column(
                    modifier = Modifier
                        .width(32.dp)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The options icon is shown only when a handler is given. It uses a plain
                    // clickable with no debounce and is aligned to the column's end edge.
                    if (onTrailingClick != null)
                        Icon(
                            painterResource(R.drawable.ic_dots),
                            contentDescription = stringResource(R.string.more_options),
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.End)
                                .clickable { onTrailingClick() },
                            tint = AppColors.textSecondary,
                        )

                    // The 20dp gap is added only when both the icon and the play button are shown,
                    // so a lone control stays at the column top.
                    if (onTrailingClick != null && action != null) {
                        Spacer(modifier = Modifier.height(20.dp))
                    }

                    // The button appears whenever action is non-null. onActionClick is passed
                    // through as is and may be null.
                    if (action != null) {
                        PlayerRoundedActionButton(
                            modifier = Modifier.align(Alignment.Start),
                            buttonSize = ButtonSize.XSmall,
                            contentType = ContentType.Podcast,
                            playButtonState = action,
                            playing = playing,
                            onClick = onActionClick
                        )
                    }

                }
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // This spacer sits outside the Column, so it adds an 8dp gap after the card in the
        // caller's layout.
        Spacer(modifier = Modifier.size(8.dp))
    }
}
