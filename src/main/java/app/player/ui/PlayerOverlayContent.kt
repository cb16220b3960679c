/*
 * Draws a full-width back row with an icon and a label in a 44dp row, where the whole column is
 * the click target for onBackClick. The icon resource and tint switch together on backIconRotated,
 * and the label text doubles as the icon's content description.
 */
package app.player.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.designsystem.ClickFeedback
import placeholder.clickableIfNonNull

@Composable
fun PlayerOverlayContent(
    modifier: Modifier,
    onBackClick: (() -> Unit)?,
    clickFeedback: ClickFeedback,
    backIconRotated: Boolean,
    rotatedIconRes: Int,
    iconRes: Int,
    rotatedTint: MutableState<Color>,
    backButtonText: String
) {
    // The caller's modifier comes first, then click handling, then the 16dp side padding, so the
    // padding lies inside the clickable area.
    Column(
        modifier = Modifier
            .then(modifier)
            .clickableIfNonNull(onClick = onBackClick, feedback = clickFeedback)
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.height(44.dp).alpha(1.0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Resource and tint share one flag: when rotated, rotatedTint.value is read, which
            // makes this composable recompose on changes to that state; otherwise the theme's
            // default icon colour is used.
            val painterResourceId =
                if (backIconRotated) rotatedIconRes else iconRes
            val iconTint: Color = if (backIconRotated) rotatedTint.value
            else AppColors.iconDefault
            Icon(
                painter = painterResource(painterResourceId),
                contentDescription = backButtonText,
                tint = iconTint,
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                    .size(24.dp)
            )
            // With the icon's 8dp end padding this gives a 16dp gap, so the label starts 24 + 8 +
            // 8 = 40dp after the row's padded start.
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the label all the width left in the row.
            Text(
                text = backButtonText,
                style = AppTypography.rowLabel,
                color = AppColors.textPrimary,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
