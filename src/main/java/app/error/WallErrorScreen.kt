package app.error

import androidx.compose.runtime.Composable
import app.errors.GenericErrorScreen
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import java.io.IOException

/**
 * The error screen of a wall: the generic error screen, with the network message when the call
 * failed with an I/O error (no answer from the server).
 */
@Composable
fun WallErrorScreen(error: ErrorResponse, onRetry: () -> Any? = {}) {
    GenericErrorScreen(error, isOffline = error.exception is IOException, onRetry = { onRetry() })
}
