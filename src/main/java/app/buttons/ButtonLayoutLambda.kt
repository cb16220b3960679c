/*
 * Packs either of two round-button contents into one object with a composable invoke. Each
 * secondary constructor fixes kind and stores its brand or configuration in item as Any, which
 * invoke casts back according to kind. Both branches apply the caller's modifier and drop opacity
 * to 0.4 when disabled. The brand branch crossfades a 48 dp logo between selection states, while
 * the configuration branch draws a 40 dp circle that is clickable only when onClick is given.
 */
package app.buttons

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.search.ui.ClickAction
import app.core.ButtonState
import fr.zenrevan.nrjnetwork.model.Brand
import androidx.compose.foundation.shape.CircleShape

/**
 * Content of a round button: kind 0 shows a cross-fading brand logo,
 * kind 1 an animated state icon that may be clickable.
 */
class ButtonLayoutLambda private constructor(
    private val kind: Int,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val onClick: (() -> Unit)?,
    private val clickHandler: ButtonState,
    private val item: Any,
    private val selected: Boolean
) {
    /**
     * Kind 1; a null onClick leaves the icon without a click handler.
     */
    constructor(
        modifier: Modifier,
        enabled: Boolean,
        onClick: (() -> Unit)?,
        clickHandler: ButtonState,
        config: AnimatedStateButtonConfiguration,
        selected: Boolean
    ) : this(1, modifier, enabled, onClick, clickHandler, config, selected)

    /**
     * Kind 0; here onClick is required, though it is stored in the same nullable field.
     */
    constructor(
        modifier: Modifier,
        enabled: Boolean,
        selected: Boolean,
        brand: Brand,
        clickHandler: ButtonState,
        onClick: () -> Unit
    ) : this(0, modifier, enabled, onClick, clickHandler, brand, selected)

    @Composable
    operator fun invoke() {
        // Only 0 selects the logo branch; every other kind, which the constructors limit to 1,
        // takes the animated icon branch.
        when (kind) {
            0 -> {
                val logoSize = 48.dp
                Box(
                    modifier = Modifier.then(modifier).alpha(if (enabled) 1.0f else 0.4f),
                    contentAlignment = Alignment.Center
                ) {
                    // Crossfade passes each selection state it is showing into the logo lambda, so
                    // during a change both the old and the new logo are drawn.
                    val logoButton = LogoButtonLambda(logoSize, item as Brand, clickHandler, onClick)
                    Crossfade(targetState = selected) { logoButton(it) }
                }
            }
            else -> {
                var boxModifier = Modifier.then(modifier)
                    .alpha(if (enabled) 1.0f else 0.4f)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent)
                val action = onClick
                if (action != null) {
                    // Remembered on the handler and the action, so the same ClickAction is kept
                    // until either changes.
                    val clickAction = remember(clickHandler, action) { ClickAction(clickHandler, action, 10) }
                    boxModifier = boxModifier.clickable(onClick = clickAction)
                }
                Box(
                    modifier = boxModifier,
                    contentAlignment = Alignment.Center
                ) {
                    AnimatedStateButton(item as AnimatedStateButtonConfiguration, selected)
                }
            }
        }
    }
}
