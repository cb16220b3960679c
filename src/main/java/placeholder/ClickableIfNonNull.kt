package placeholder

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import app.core.ButtonState

/**
 * Clickable only when [onClick] is given and not [disabled]; a [debounce] drops taps that come
 * too soon after the last one.
 */
fun Modifier.clickableIfNonNull(
    onClick: (() -> Unit)?,
    disabled: Boolean = false,
    debounce: ButtonState? = null,
): Modifier {
    if (onClick == null || disabled) return this
    return this.clickable {
        if (debounce != null) debounce.processClick(onClick) else onClick()
    }
}
