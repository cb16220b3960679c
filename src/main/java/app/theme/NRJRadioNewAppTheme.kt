/*
 * Wraps the given content in a Material dark theme whose colour slots are all taken from
 * AppColors. Any screen drawn inside it reads these values through MaterialTheme.colors.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable

// No route is requested until the main view model asks for one.
const val defaultNavigateTo = ""

@Composable
fun NRJRadioNewAppTheme(content: @Composable () -> Unit) {
    // Slots not named here, such as error and onError, keep darkColors' default values.
    MaterialTheme(
        colors = darkColors(
            primary = AppColors.primary,
            primaryVariant = AppColors.accentDisabled,
            secondary = AppColors.accent,
            background = AppColors.background,
            surface = AppColors.surface,
            onPrimary = AppColors.onPrimary,
            onSecondary = AppColors.onAccent,
            onBackground = AppColors.textPrimary,
            onSurface = AppColors.textPrimary,
        ),
        content = content
    )
}
