/*
 * Draws a 50 by 32 dp pill whose background animates between the given color and the off color. A
 * 32 dp circle sits at the end when checked and at the start otherwise. Clicks go through
 * ActionCallback kind 0, so onClick receives the requested new state and taps within the debounce
 * interval are dropped. The switch holds no state, so the caller must update checked.
 */
package ui.controls

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.core.ButtonState
import app.core.build
import app.theme.AppColors

@Composable
fun CustomSwitch(
    checked: Boolean,
    color: Color,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the last click time survives recomposition and debouncing keeps working.
    val clickBehavior = remember { ButtonState.build() }
    val switchBackground by animateColorAsState(if (checked) color else AppColors.switchOff)

    Box(
        modifier = Modifier
            .then(modifier)
            .height(32.dp)
            .width(50.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(switchBackground)
            .clickable(onClick = remember(clickBehavior, onClick, checked) {
                // The remember keys include checked, so the callback is rebuilt with the current
                // value instead of sending a stale inverse.
                ActionCallback(clickBehavior, onClick, checked, 0) as () -> Unit
            }),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(AppColors.primary)
        )
    }
}
