/*
 * Swallows one whole press by consuming its first down and, unless the gesture is cancelled, its
 * up.
 */
package placeholder

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.consumeFirstDown() {
    // Accepts the down even if another handler already consumed it.
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    val ev = waitForUpOrCancellation()
    ev?.consume()
}
