/*
 * Turns player callbacks into Compose state writes: error branches log the message and store it
 * beside a true flag, while the remaining branch stores a float beside a true flag in the opposite
 * slots.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import timber.log.Timber

/**
 * Player callback selected by [kind]: 0 handles source errors, 1 player errors,
 * any other value stores a received float.
 */
class PlaybackErrorHandler(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val event = value as SourceEvent.Error
                Timber.e("VideoScreen: Source error - ${event.message}")
                firstState.value = event.message
                secondState.value = true
            }
            1 -> {
                val event = value as PlayerEvent.Error
                Timber.e("VideoScreen: Player error - ${event.message}")
                firstState.value = event.message
                secondState.value = true
            }
            else -> {
                // Here firstState takes the flag and secondState the float, the reverse of the
                // error branches, so readers of these states must know which kind wrote them.
                val progress = value as Float
                firstState.value = true
                secondState.value = progress
            }
        }
    }
}
