package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import fr.zenrevan.nrj.R

/** Told when a video can't be played: [message] when the caller has one, else the general text. */
@Composable
fun VideoNotFoundPopup(message: String? = null, onDismiss: () -> Unit) {
    val popUpData = PopUpData(
        null,
        popUpTile = stringResource(R.string.video_not_found_title),
        description = message ?: stringResource(R.string.video_not_found_text),
        primaryButton = stringResource(R.string.ok),
        secondaryButton = "",
        showSecondaryButton = false,
    )
    PopUpGenericScreen(popUpData, onDismiss, onDismiss)
}
