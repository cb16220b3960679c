/*
 * Draws a 40 dp circular toggle for one alarm day, labelled with the day's short name from a
 * string resource. The public function turns selected into two animated colours. When selected it
 * uses an accent fill with on-accent text, and otherwise an inactive fill with accent text. It
 * then provides the button ripple configuration and hands both colour states to the private
 * content function, which reads their values while drawing.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.buttons

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.core.ButtonLocals
import fr.zenrevan.nrj.alarm.AlarmDay
import androidx.compose.material.LocalRippleConfiguration

@Composable
fun AlarmDayButton(
    day: AlarmDay,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: (() -> Unit)? = null
) {
    val background = animateColorAsState(
        targetValue = if (selected) AppColors.accent else AppColors.inactiveBackground
    )
    val content = animateColorAsState(
        targetValue = if (selected) AppColors.onAccent else AppColors.accent
    )
    // Provides the ripple configuration from ButtonLocals, which the clickable box inside the
    // content picks up for its tap feedback.
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.providedValue) {
        AlarmDayButtonContent(
            day = day,
            modifier = modifier,
            onClick = onClick,
            background = background,
            content = content
        )
    }
}

@Composable
private fun AlarmDayButtonContent(
    day: AlarmDay,
    modifier: Modifier,
    onClick: (() -> Unit)?,
    background: State<Color>,
    content: State<Color>
) {
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(background.value)
            .clickable { onClick?.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // The text colour follows the animated content state, so it changes in step with the
        // background fade.
        Text(text = stringResource(day.shortDescResId), color = content.value, style = AppTypography.label)
    }
}
