/*
 * Lays out a centered column from strings the caller has already prepared: an icon, a title, a
 * message, an optional reason and a retry button. Only the button label comes from resources.
 * GenericErrorScreen, by contrast, builds its texts from an ErrorResponse.
 */
package app.errors

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrjnetwork.R

/** An error screen from plain texts: [icon], [title], [text], the [reason] when not empty, and retry. */
@Composable
fun BasicErrorScreen(title: String, text: String, reason: String, icon: Int, onRetry: () -> Unit = {}) {
    // Children sit 12dp apart and the group is centered vertically inside 24dp of padding.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon must be a drawable resource id. A null description makes screen readers skip
        // it.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(48.dp))
        Text(title, style = AppTypography.headerTitle, color = AppColors.text)
        Text(text, style = AppTypography.body, color = AppColors.text, textAlign = TextAlign.Center)
        // An empty reason adds no line and no extra 12dp gap.
        if (reason.isNotEmpty()) {
            Text(reason, style = AppTypography.body, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        }
        // The default onRetry does nothing, so the button still shows but has no effect.
        TextButton(onClick = onRetry) {
            Text(stringResource(R.string.action_retry), style = AppTypography.body, color = AppColors.text)
        }
    }
}
