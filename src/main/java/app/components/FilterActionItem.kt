/*
 * Draws one row of a single-choice list. The whole row, not the radio mark, takes the tap and
 * reports itself to accessibility services as a radio button with its selected state.
 */
package app.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * One choice of a single-choice sheet: its [title] and a radio mark, filled when [active]; a tap
 * runs [actions].
 */
@Composable
fun FilterActionItem(title: String, active: Boolean, actions: () -> Any?) {
    // selectable makes the full row the touch target. The padding is chained after it, so the
    // padded margin is also clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = active, role = Role.RadioButton) { actions() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width left over, which pushes the radio mark to the
        // row's end.
        Text(text = title, modifier = Modifier.weight(1f), color = AppColors.textPrimary, style = AppTypography.body)
        // onClick is null, so the mark ignores taps itself and the row's selectable is the only
        // handler.
        RadioButton(
            selected = active,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = AppColors.accent, unselectedColor = AppColors.textPrimary),
        )
    }
}
