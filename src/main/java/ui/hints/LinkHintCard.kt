/*
 * Draws a hint card that cannot be dismissed. It shows a leading icon, a bold label run into body
 * text, and beneath them a separate link line whose taps go to onLinkClicked. Unlike the close
 * icon in HintCard, the link tap passes through clickableIfNonNull with a debounce object.
 * remember keeps that object for as long as the card stays in composition. All inner spacing comes
 * from the Row's padding, not from spacers.
 */
package ui.hints

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.core.ButtonState
import app.core.DebouncedClickHandler
import app.core.build
import placeholder.clickableIfNonNull

@Composable
fun LinkHintCard(
    modifier: Modifier = Modifier,
    label: String,
    text: String,
    link: String,
    @DrawableRes icon: Int,
    onLinkClicked: () -> Unit,
) {
    // remember keeps the same ButtonState.build() result across recompositions, so every tap on
    // the link is checked against one shared debounce instance instead of a fresh one.
    val clickDebouncer = remember { ButtonState.build() }
    // The padding comes after background, so the 16dp inset falls inside the coloured card.
    Row(
        Modifier
            .then(modifier)
            .clip(RoundedCornerShape(4))
            .background(AppColors.cardBackground)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is aligned to the top, so when the text wraps onto several lines it stays
        // beside the first one.
        Icon(painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Top),
            tint = AppColors.cardContent)

        // The 8dp start padding separates the text from the icon, and weight(1f) lets the column
        // fill the rest of the row.
        Column(
            Modifier
                .padding(
                    start = 8.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Label and text are concatenated with no separator between them, the same as in
            // HintCard.
            val annotatedString = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(label)
                }
                append(text)
            }
            Text(text = annotatedString,
                color = AppColors.cardContent,
                style = AppTypography.body,
                )
            // An 8dp gap separates the body text from the link line.
            Spacer(Modifier.height(8.dp))
            // Only this line responds to taps; the rest of the card does not. The link string is
            // shown exactly as passed in, styled with AppTypography.link.
            Text(text = link,
                Modifier.clickableIfNonNull(onLinkClicked, debounce = clickDebouncer),
                color = AppColors.cardContent,
                style = AppTypography.link,
                )

        }
    }
}
