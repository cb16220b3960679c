package ui.controls

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.github.krottv.compose.sliders.DefaultThumb
import com.github.krottv.compose.sliders.DefaultTrack
import app.theme.AppColors

/** Draws the slider track when [kind] is 0, otherwise the slider thumb. */
class SliderContent(val kind: Int) : @Composable (Modifier, Any?, Any?, Any?, Any?) -> Unit {

    /**
     * The untyped arguments are cast according to kind. The track expects Float, MutableInteractionSource, List<Float>
     * and Boolean. The thumb expects Dp, MutableInteractionSource, Boolean and DpSize. Any other type throws
     * ClassCastException.
     */
    @Composable
    override fun invoke(
        modifier: Modifier,
        position: Any?,
        interactionSource: Any?,
        ticksOrEnabled: Any?,
        enabledOrSize: Any?
    ) {
        when (kind) {
            0 -> DefaultTrack(
                modifier,
                position as Float,
                interactionSource as MutableInteractionSource,
                ticksOrEnabled as List<Float>,
                enabledOrSize as Boolean,
                AppColors.trackBackground,
                AppColors.primary,
                height = 2.dp
            )
            else -> DefaultThumb(
                modifier,
                position as Dp,
                interactionSource as MutableInteractionSource,
                ticksOrEnabled as Boolean,
                enabledOrSize as DpSize,
                AppColors.primary,
                1.3f
            )
        }
    }
}
