/*
 * Draws one of three clickable controls from a single constructor-held configuration, chosen by
 * kind when the instance is invoked inside composition. Kinds 0 and 1 are Material buttons that
 * differ only in height, corner radius, disabled color and padding, and both route clicks through
 * the shared ButtonState. Kind 2 is a full-width row with a label and a trailing icon, whose click
 * handling is delegated to clickableIfNonNull with the same state. Callers build the object and
 * then call it, as in ButtonLambda(...)().
 */
package app.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.core.ButtonState
import placeholder.clickableIfNonNull

// kind 0: search button, 1: compact button, 2: clickable row with a trailing icon
class ButtonLambda(
    private val kind: Int,
    private val state: ButtonState,
    private val modifier: Modifier,
    private val onClick: (() -> Unit)?,
    private val text: String?,
    private val enabled: Boolean,
) {
    /**
     * Builds the row variant (kind 2), taking the same values in a different parameter order from
     * the primary constructor.
     */
    constructor(
        modifier: Modifier,
        onClick: (() -> Unit)?,
        enabled: Boolean,
        state: ButtonState,
        text: String?,
    ) : this(2, state, modifier, onClick, text, enabled)

    /**
     * Any kind other than 0 or 1 falls through to the row branch, so this constructor-supplied
     * value decides the layout.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val shape = RoundedCornerShape(24.dp)
                // The caller's modifier comes first in the chain, so a height it sets takes
                // precedence over the 40 dp, because Compose size modifiers respect incoming
                // constraints.
                val mod = Modifier.then(modifier)
                    .height(40.dp)
                val colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppColors.primary,
                    disabledBackgroundColor = AppColors.secondary,
                )
                // The end padding is five times the start padding, so the label stops 40 dp short
                // of the right edge while keeping only 8 dp on the left.
                val padding = PaddingValues(start = 8.dp, top = 8.dp, end = 40.dp, bottom = 8.dp)
                // Keyed on state and onClick, so the click lambda is rebuilt only when one of them
                // changes. Every click goes through state.processClick. A null onClick gives an
                // enabled button that does nothing.
                val action = remember(state, onClick) { { state.processClick { onClick?.invoke() } } }
                Button(
                    onClick = action,
                    modifier = mod,
                    enabled = enabled,
                    shape = shape,
                    colors = colors,
                    contentPadding = padding,
                ) {
                    // A null text renders an empty label rather than failing.
                    Text(text = text ?: "")
                }
            }
            1 -> {
                val shape = RoundedCornerShape(20.dp)
                val mod = Modifier.then(modifier)
                    .height(24.dp)
                // Differs from kind 0 only in the disabled background, which uses tertiary instead
                // of secondary.
                val colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppColors.primary,
                    disabledBackgroundColor = AppColors.tertiary,
                )
                val padding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
                // Same keyed click wrapper as kind 0, so clicks here also pass through
                // state.processClick.
                val action = remember(state, onClick) { { state.processClick { onClick?.invoke() } } }
                Button(
                    onClick = action,
                    modifier = mod,
                    enabled = enabled,
                    shape = shape,
                    colors = colors,
                    contentPadding = padding,
                ) {
                    Text(text = text ?: "")
                }
            }
            else -> {
                // The 4 dp outer padding plus the 12 dp spacers gives 16 dp from each row edge to
                // the label and the icon.
                Row(
                    modifier = Modifier.then(modifier)
                        .fillMaxWidth()
                        .padding(4.dp)
                        .defaultMinSize(minHeight = 44.dp)
                        .clickableIfNonNull(onClick, !enabled, state),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(modifier = Modifier.width(12.dp))
                    // This branch requires a non-null text; the !! assertion throws on null,
                    // unlike kinds 0 and 1.
                    Text(
                        text = text!!,
                        modifier = Modifier.weight(1f),
                        color = AppColors.primary,
                        style = AppTypography.label,
                    )
                    // Both the drawable and its content description switch with enabled, so the
                    // icon's look and its accessibility label stay in step.
                    Icon(
                        painter = painterResource(if (enabled) 2131231443 else 2131231442),
                        contentDescription = stringResource(if (enabled) 2132017248 else 2132017245),
                        modifier = Modifier.layoutId("back").size(24.dp),
                        tint = if (enabled) AppColors.iconEnabled else AppColors.iconDisabled,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
        }
    }
}
