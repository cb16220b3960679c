/*
 * Builds the blank rows used at the top and bottom of the settings list, and ignores the item
 * scope passed to invoke.
 */
package app.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// List item that leaves a vertical gap; kinds 0 and 1 add a fixed offset to spacerHeight.
class SpacerItem(private val spacerHeight: Dp, private val kind: Int) {
    /**
     * Kinds 0 and 1 are the builder's top and bottom spacers. Kind 3 also fills the width, and
     * kinds 2 and 4, like any other kind, give exactly spacerHeight, so 16dp stays 16dp.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> Spacer(modifier = Modifier.height(96.dp + spacerHeight))
            1 -> Spacer(modifier = Modifier.height(64.dp + spacerHeight))
            4 -> Spacer(modifier = Modifier.height(spacerHeight))
            3 -> Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacerHeight)
            )
            2 -> Spacer(modifier = Modifier.height(spacerHeight))
            else -> Spacer(modifier = Modifier.height(spacerHeight))
        }
    }
}
