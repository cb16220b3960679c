package playback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Player state the service publishes for the app's controls: whether the current player can skip
 * to a next track.
 */
class PlayerManagerOptimized2 {
    private val _nextTrackEnabled = MutableStateFlow(false)
    val nextTrackEnabled: StateFlow<Boolean> = _nextTrackEnabled

    fun updateEnablementNextTrack(enabled: Boolean) {
        _nextTrackEnabled.value = enabled
    }
}
