/*
 * Draws a full-width hint card with rounded corners. It shows a leading icon, one text block in
 * which the bold label runs straight into the body text, and a close icon at the top end. The card
 * keeps no state of its own. A tap on the close icon is only reported through onClose, so the
 * caller decides whether the card goes away.
 */
package ui.hints

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrj.R
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun HintCard(
    modifier: Modifier = Modifier,
    label: String,
    text: String,
    @DrawableRes icon: Int,
    onClose: () -> Unit,
) {
    // The caller's modifier comes before clip and background, so any outer padding passed in stays
    // outside the painted card. The Int overload of RoundedCornerShape takes a percentage of the
    // size, not dp.
    Row(
        Modifier
            .then(modifier)
            .clip(RoundedCornerShape(4))
            .background(AppColors.cardBackground)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Row has no padding of its own, so this spacer supplies the 16dp start inset.
        Spacer(Modifier.width(16.dp))
        // The label doubles as the icon's content description. The icon is centred vertically,
        // while the close icon stays pinned to the top.
        Icon(painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterVertically),
            tint = AppColors.cardContent,)
        // The label and the text are joined with no separator, so any space between them must
        // already be in one of the strings.
        val annotatedString = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(label)
            }
            append(text)
        }
        // weight(1f) gives the text all the width the two icons leave, which pushes the close icon
        // to the end edge. The 16dp vertical padding sets the card's minimum height.
        Text(text = annotatedString,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = AppColors.cardContent,
            style = AppTypography.body)

        // clickable comes after padding, so the tap area lies inside the 8dp padding rather than
        // covering it.
        Icon(painterResource(R.drawable.ic_round_close), "fermer",
            Modifier
                .padding(8.dp)
                .align(Alignment.Top)
                .clickable { onClose() },
            tint = AppColors.cardContent
        )
    }
}
