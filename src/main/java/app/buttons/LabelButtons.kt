package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

// Some callers name the buttons' text "label": these hand it on as the text.

@Composable
fun PrimaryButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = AppColors.primary,
    onClick: (() -> Unit)? = null,
) = PrimaryButton(modifier, label, enabled, color, onClick)

@Composable
fun SecondaryButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) = SecondaryButton(modifier, label, enabled, onClick)
