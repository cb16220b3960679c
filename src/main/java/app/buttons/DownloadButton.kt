/*
 * Draws a 24 dp download icon as a Lottie animation whose frame follows a download percentage and
 * whose layers all take one color. The percentage is animated as an integer and mapped to a Lottie
 * progress by getLottieProgress. Clicks go through a remembered ClickAction built from a
 * remembered ButtonState and the caller's onClick.
 */
package app.buttons

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import app.core.ButtonState
import app.core.build
import app.search.ui.ClickAction
import app.R
import app.theme.AppColors

@Composable
fun DownloadButton(
    modifier: Modifier = Modifier,
    color: Color = AppColors.downloadIcon,
    progress: Int = 0,
    onClick: (() -> Unit)? = null
) {
    val buttonNav = remember { ButtonState.build() }
    // Animates between percentages, so a jump from 10 to 60 passes through the values in between
    // instead of snapping to a new frame.
    val lottieProgress by animateIntAsState(targetValue = progress)

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.download_animation))
    // Each key path must match a layer, group and shape name inside the animation resource; a path
    // that matches nothing leaves that part in its built-in color.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(LottieProperty.COLOR, color.toArgb(), "Circle Fill", "Ellipse 1", "Fond 1"),
        rememberLottieDynamicProperty(LottieProperty.COLOR, color.toArgb(), "Download fill", "Groupe 1", "Fond 1"),
        rememberLottieDynamicProperty(LottieProperty.COLOR, color.toArgb(), "Stop", "Groupe 1", "Fond 1"),
        rememberLottieDynamicProperty(LottieProperty.STROKE_COLOR, color.toArgb(), "Circle Color", "Groupe 1", "Contour 1")
    )

    // Keyed on onClick, so a new lambda from the caller replaces the action instead of the first
    // one being kept.
    val action = remember(buttonNav, onClick) { ClickAction(buttonNav, onClick, 7) }
    LottieAnimation(
        composition = composition,
        progress = lottieProgress.getLottieProgress(),
        modifier = modifier
            .clickable(onClick = { action.invoke() })
            .size(24.dp),
        dynamicProperties = dynamicProperties,
        contentScale = ContentScale.FillBounds
    )

}

/***************************************************************************
 * Lottie Progress helpers
 **************************************************************************/

/**
 * Map an integer percentage to a progress value: 0 at or below 0, 0.8 at or above 100,
 * and 0.2 .. 0.8 in between.
 */
@Composable
fun Int.getLottieProgress(): Float = when {
    this <= 0 -> 0f
    // Example: 50 gives 0.5 × 0.6 + 0.2 = 0.5 and 1 gives 0.206, so any started download begins
    // near 0.2, and 100 holds at 0.8.
    this >= 100 -> 0.8f
    else -> (this / 100f * (0.8f - 0.2f) + 0.2f)
}
