package app.core

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import app.theme.AppColors

/**
 * Ripple settings the buttons provide through LocalRippleConfiguration around their content.
 */
@OptIn(ExperimentalMaterialApi::class)
object ButtonLocals {
    /** The theme's own ripple. */
    val defaultValue: RippleConfiguration = RippleConfiguration()

    /** A white ripple, for buttons drawn on the app's dark surfaces. */
    val buttonConfig: RippleConfiguration = RippleConfiguration(color = AppColors.white)

    val providedValue: RippleConfiguration = buttonConfig

    /** The accent ripple of the light (outlined) buttons. */
    val Light: RippleConfiguration = RippleConfiguration(color = AppColors.accent)

    val secondary: RippleConfiguration = buttonConfig

    val search: RippleConfiguration = buttonConfig
}
