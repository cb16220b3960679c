package app.theme

import androidx.compose.ui.graphics.Color

/** The background of the library lists. */
val BackgroundColor: Color = AppColors.background
