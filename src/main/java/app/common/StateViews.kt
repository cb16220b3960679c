/*
 * Two full-size placeholder screens, one for a load in progress and one for a failed load, both
 * drawn in the app's accent and text colours. The error screen holds no state of its own. It hands
 * retrying back to its caller through onRetry, and the caller is expected to swap it for the
 * loading view or the content.
 */
package app.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.AppTypography

/** A screen still loading: a spinner in the middle of the space it is given. */
@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so the spinner is centred in all the
    // space the parent allows, whatever size constraints the caller sets.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.accent)
    }
}

/** A screen whose loading failed: the error [message] (or the general one) and a retry button. */
@Composable
fun ErrorView(message: String?, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // The 24dp padding keeps a long message off the screen edges, while the centred arrangement
    // keeps the text and button together in the middle.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message ?: stringResource(R.string.error_general_text),
            color = AppColors.textPrimary,
            style = AppTypography.body,
            textAlign = TextAlign.Center,
        )
        // The button only calls onRetry; any reload and the switch away from this view happen in
        // the caller.
        TextButton(onClick = onRetry) {
            Text(text = stringResource(R.string.action_retry), color = AppColors.accent, style = AppTypography.button)
        }
    }
}
