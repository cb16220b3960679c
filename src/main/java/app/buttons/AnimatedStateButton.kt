/*
 * Shows a Lottie icon held at a progress point chosen by selected, and animates between the
 * configuration's two progress values over 500 ms whenever selected changes. The composition is
 * loaded from the configured raw resource, and the layers matched by the key path are recoloured
 * with the tint.
 */
package app.buttons

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

@Composable
fun AnimatedStateButton(
    config: AnimatedStateButtonConfiguration,
    selected: Boolean
) {
    // For example, with activeProgress 1 and deactivatedProgress 0, selecting plays the animation
    // forward over half a second and deselecting plays it back.
    val progress by animateFloatAsState(
        targetValue = if (selected) {
            config.activeProgress
        } else {
            config.deactivatedProgress
        },
        animationSpec = tween(500)
    )
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(config.resId)
    )
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR,
            value = config.tint.toArgb(),
            keyPath = *config.keyPath
        )
    )
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = Modifier.size(config.size),
        contentScale = ContentScale.FillBounds,
        dynamicProperties = dynamicProperties
    )
}
