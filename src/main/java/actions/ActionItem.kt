/*
 * Draws one tappable sheet row, an optional icon then a label, both in the app's text colour; the
 * follow and download rows reuse it with their own label, icon and handler.
 */
package actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/** One row of an action sheet: an optional [icon] and the [label]; a tap runs [onClick]. */
@Composable
fun ActionItem(label: String, icon: Int? = null, onClick: () -> Unit) {
    // Padding comes after clickable, so the 16 by 12 dp margin is part of the touch area, which
    // spans the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null icon leaves the label flush at the row's left padding.
        icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                tint = AppColors.text,
                modifier = Modifier.padding(end = 16.dp).size(24.dp),
            )
        }
        Text(text = label, color = AppColors.text, style = AppTypography.body)
    }
}
