/*
 * Draws a PopUpData as a fixed-width modal card: an optional image, a centred title and
 * description, a primary button and, only when showSecondaryButton is true, a secondary text
 * button. The caller decides when the dialog is shown, because the dialog only reports clicks
 * through onPositiveClick and onDismiss and never hides itself. Back press never asks to dismiss
 * it. A tap outside does so only when the secondary button is shown, so a pop-up without one
 * offers no way out but its primary button.
 */
package app.popup2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.buttons.PrimaryButton
import app.theme.AppColors
import app.theme.AppTypography

/**
 * onDismiss serves both the secondary button and outside taps, so callers cannot tell these two
 * apart.
 */
@Composable
fun PopUpGenericScreen(
    popUpData: PopUpData,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    // onDismissRequest only fires for outside taps, and only when showSecondaryButton is true,
    // since back press is turned off.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = popUpData.showSecondaryButton
        )
    ) {
        Card(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
                .padding(8.dp),
            shape = RoundedCornerShape(10.dp),
            elevation = 8.dp
        ) {
            // Vertical padding is zero on purpose. The 32dp spacers at the top and bottom give the
            // card's vertical margins.
            Column(
                modifier = Modifier
                    .background(AppColors.surface)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 32.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(Modifier.height(32.dp))

                // The null check also lets Kotlin smart-cast picto to a non-null Int for
                // painterResource, since it is a val of a class in the same module.
                if (popUpData.picto != null) {
                    Image(
                        painter = painterResource(id = popUpData.picto),
                        contentDescription = null
                    )
                    // This spacer sits inside the branch, so the gap above the title is 32 + 16 =
                    // 48dp with an image and only 32dp without one.
                    Spacer(Modifier.height(16.dp))
                }

                Text(
                    text = popUpData.popUpTile,
                    style = AppTypography.title,
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(24.dp))

                Text(
                    text = popUpData.description,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(40.dp))

                PrimaryButton(
                    text = popUpData.primaryButton,
                    onClick = onPositiveClick
                )

                // When hidden, the primary button is followed straight by the 32dp bottom spacer.
                // When shown, a 16dp spacer and the text button come in between.
                if (popUpData.showSecondaryButton) {
                    Spacer(Modifier.height(16.dp))

                    // The label colour is set to white whatever the theme gives.
                    val noExtraActionButtonColors = ButtonDefaults.textButtonColors(
                        contentColor = Color.White
                    )
                    // Tapping it calls onDismiss, the same callback as an outside tap.
                    TextButton(
                        onClick = onDismiss,
                        colors = noExtraActionButtonColors
                    ) {
                        Text(
                            text = popUpData.secondaryButton,
                            textAlign = TextAlign.Center,
                            style = AppTypography.button,
                        )
                    }
                }
                Spacer(Modifier.height(32.dp))

            }
        }
    }
}
