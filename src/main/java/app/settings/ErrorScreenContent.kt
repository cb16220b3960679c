/*
 * Shows an error screen chosen by kind: kinds 0 and 1 pass the payload to GenericErrorScreen as an
 * ErrorResponse, and any other kind shows the general error title and text with the payload as a
 * String. The retry callback is passed through unchanged, and the scope, padding and list state
 * arguments are not read.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.errors.BasicErrorScreen
import app.errors.GenericErrorScreen
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import androidx.compose.foundation.layout.BoxScope
import fr.zenrevan.nrjnetwork.R

internal class ErrorScreenContent(private val payload: Any?, private val onRetry: () -> Unit, private val kind: Int) {
    @Composable
    operator fun invoke(scope: BoxScope, topPadding: Dp, bottomPadding: Dp, lazyListState: LazyListState) {
        when (kind) {
            // The payload must be an ErrorResponse here, or the cast throws a ClassCastException.
            0 -> GenericErrorScreen(payload as ErrorResponse, onRetry = onRetry)
            1 -> GenericErrorScreen(payload as ErrorResponse, onRetry = onRetry)
            else -> BasicErrorScreen(
                stringResource(R.string.error_general_title),
                stringResource(R.string.error_general_text),
                payload as String,
                R.drawable.ic_error_v2,
                onRetry
            )
        }
    }
}
