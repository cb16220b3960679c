package app.snackbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.DispatchLambda

/** The snackbar above the player bar; its text is case 1 of [DispatchLambda]. */
@Composable
fun NrjSnackBar() {
    Snackbar(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        DispatchLambda(1).invoke(currentComposer as Composer, 0)
    }
}
