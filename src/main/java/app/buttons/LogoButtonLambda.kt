/*
 * Serves two unrelated drawings through one composable invoke, with kind deciding how the
 * Any-typed fields and the invoke argument are cast. For kind 0, source, model and target hold the
 * brand, the ButtonState and the optional click callback. The argument is then the selection flag,
 * which ButtonLayoutLambda supplies from its Crossfade. For kind 1, they hold the player sheet
 * state, the Navigator and the PlayerViewModel, and the argument must be an
 * AnimatedVisibilityScope. Passing an argument of the other type throws a ClassCastException at
 * the cast.
 */
package app.buttons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import app.search.ui.ClickAction
import app.callbacks.PlayerCallbacks
import app.components.RoundButton
import app.components.noRippleClickable
import app.theme.AppColors
import app.core.ButtonState
import app.main.PlayerSheetState
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.player3.ExpandedPlayer
import app.shared.SharedActions
import fr.zenrevan.nrjnetwork.model.Brand
import androidx.compose.foundation.shape.CircleShape

/**
 * Kind 0 draws a brand logo as a round button for the selected state given to [invoke];
 * kind 1 draws the expanded player inside an animated visibility scope.
 */
class LogoButtonLambda private constructor(
    private val kind: Int,
    private val dimension: Dp,
    private val source: Any,
    private val model: Any,
    private val target: Any?
) {
    constructor(
        logoSize: Dp,
        brand: Brand,
        clickHandler: ButtonState,
        onClick: (() -> Unit)?
    ) : this(0, logoSize, brand, clickHandler, onClick)

    constructor(
        playerState: State<PlayerSheetState>,
        playerModel: Navigator,
        dimension: Dp,
        controller: PlayerViewModel
    ) : this(1, dimension, playerState, playerModel, controller)

    @Composable
    operator fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                val selected = argument as Boolean
                val brand = source as Brand
                val clickHandler = model as ButtonState
                @Suppress("UNCHECKED_CAST")
                val onClick = target as (() -> Unit)?
                if (selected) {
                    RoundButton(
                        Modifier.size(dimension).clip(CircleShape).background(AppColors.accent),
                        brand.logoRoundedColored,
                        brand.logoRoundedWhite,
                        brand.name,
                        true,
                        placeholder = 2131231185,
                        onClick = remember(clickHandler, onClick) { ClickAction(clickHandler, onClick, 5) }
                    )
                } else {
                    RoundButton(
                        Modifier.size(dimension).clip(CircleShape).background(AppColors.inactiveLogoBackground),
                        brand.logoRoundedColored,
                        brand.logoRoundedWhite,
                        brand.name,
                        false,
                        placeholder = 2131231185,
                        onClick = remember(clickHandler, onClick) { ClickAction(clickHandler, onClick, 6) }
                    )
                }
            }
            else -> {
                // The animated visibility scope must be present.
                argument as AnimatedVisibilityScope
                // Only an expanded sheet makes the player a ripple-less click target; the
                // SharedActions handler is remembered without keys, so it is created once.
                val playerModifier = if ((source as State<*>).value == PlayerSheetState.Expanded) {
                    Modifier.noRippleClickable(onClick = remember { SharedActions(23) })
                } else {
                    Modifier
                }
                val controller = target as PlayerViewModel
                // A new PlayerCallbacks is made only when the controller changes.
                val callback = remember(controller) { PlayerCallbacks(controller, 4) }
                // dimension.value passes the raw dp number as a plain Float.
                ExpandedPlayer(playerModifier, model as Navigator, dimension.value, callback)
            }
        }
    }
}
