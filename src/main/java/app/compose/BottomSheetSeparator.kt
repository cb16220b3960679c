package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** The thin full-width line between two parts of a bottom sheet. */
@Composable
fun BottomSheetSeparator(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        color = AppColors.muted,
        thickness = 1.dp
    )
}
