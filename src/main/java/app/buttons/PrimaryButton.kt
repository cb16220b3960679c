/*
 * Wraps a Material Button with a fixed height, corner radius and padding. The label is always
 * drawn in onPrimary, whatever container colour is passed.
 */
package app.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Filled button: 40dp high with 22dp corners, in [color] (the primary colour by default).
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String = "Button",
    enabled: Boolean = true,
    color: Color = AppColors.primary,
    onClick: (() -> Unit)? = null,
) {
    // Button always receives a lambda, even when onClick is null. So the button stays tappable
    // while enabled, and a tap then does nothing.
    Button(
        onClick = { onClick?.invoke() },
        modifier = modifier.height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = color, contentColor = AppColors.onPrimary),
        contentPadding = PaddingValues(horizontal = 22.dp, vertical = 8.dp),
    ) {
        // The Text sets its own colour, so it takes precedence over the contentColor from
        // buttonColors, including when the button is disabled.
        Text(text = text, style = AppTypography.button, color = AppColors.onPrimary)
    }
}
