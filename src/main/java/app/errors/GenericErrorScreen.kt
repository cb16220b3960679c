/*
 * Shows a failed load as a centered column: a fixed title, then a network or general message
 * picked by isOffline, then the error's reason when it has one, then a retry button.
 * WallErrorScreen sets isOffline when the exception is an IOException.
 */
package app.errors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * The error screen of a failed load: its title, the network message when [isOffline] (else the
 * general one), the server's reason when it gave one, and a retry button.
 */
@Composable
fun GenericErrorScreen(
    error: ErrorResponse,
    isOffline: Boolean = false,
    onRetry: () -> Unit = {},
) {
    // This uses the same spacing and padding as BasicErrorScreen, so both error screens line up.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.error_general_title), style = AppTypography.headerTitle, color = AppColors.text)
        // The reason is not used to choose this message; only the caller's flag decides between
        // network and general text.
        Text(
            stringResource(if (isOffline) R.string.error_network else R.string.error_general_text),
            style = AppTypography.body,
            color = AppColors.text,
            textAlign = TextAlign.Center,
        )
        // An empty reason adds no line and no extra 12dp gap.
        if (error.reason.isNotEmpty()) {
            Text(error.reason, style = AppTypography.body, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        }
        // With the default onRetry the button shows but does nothing.
        TextButton(onClick = onRetry) {
            Text(stringResource(R.string.action_retry), style = AppTypography.body, color = AppColors.text)
        }
    }
}
