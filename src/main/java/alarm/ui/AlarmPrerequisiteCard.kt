package alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.buttons.ButtonLambda
import buttons.ButtonPrimaryContent
import app.core.FlowDebounce
import debounce.build
import app.lambdas.X1_2
import theme.ButtonLocals

@Composable
fun AlarmPrerequisiteCard(
    modifier: Modifier = Modifier,
    label: String,
    enabled: Boolean,
    onClick: (() -> Unit)? = null,
) {
    // One debouncer per card survives recomposition, so repeated taps share it.
    val clickDebounce = remember { FlowDebounce.build() }

    // Provides the same ButtonLocals value as AlarmHorizontalCard before drawing the button.
    CompositionLocalProvider(
        X1_2.a provides ButtonLocals.providedValue
    ) {
        ButtonLambda(
            buttonVariantContent = ButtonPrimaryContent(label),
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
            flowDebounce = clickDebounce,
        )
    }
}
