package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

/**
 * Picture-in-picture listener whose behaviour is selected by [kind]: kind 0 keeps [state] (the
 * player's [PipInfo]) in step with the activity's picture-in-picture mode.
 */
@Suppress("UNCHECKED_CAST")
class PipModeConsumer(val state: MutableState<*>, val kind: Int) : Consumer<PictureInPictureModeChangedInfo> {
    override fun accept(value: PictureInPictureModeChangedInfo) {
        (state as MutableState<PipInfo>).value = PipInfo(value.isInPictureInPictureMode, value.newConfig)
    }
}
