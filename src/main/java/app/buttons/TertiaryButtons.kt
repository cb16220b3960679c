/*
 * Wraps a Material TextButton at a fixed 32dp height, with AppColors.primary as its content
 * colour. JvmName sets the JVM class name for this top-level function.
 */
@file:JvmName("TertiaryButtons")

package app.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Text-only button in the accent colour, 32dp high.
 */
@Composable
fun TertiaryButton(
    modifier: Modifier = Modifier,
    text: String = "Button",
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // A null onClick still leaves the button tappable while enabled; the tap then does nothing.
    TextButton(
        onClick = { onClick?.invoke() },
        modifier = modifier.height(32.dp),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = AppColors.primary),
    ) {
        // The Text sets no colour, so it takes the content colour from textButtonColors, which
        // also dims it when disabled.
        Text(text = text, style = AppTypography.button)
    }
}
