/*
 * Unregisters a picture-in-picture mode listener from the activity when the effect is disposed; if
 * the activity is null, dispose does nothing.
 */
package app.player.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.core.app.PictureInPictureModeChangedInfo

class PipModeDisposableEffect(private val context: FragmentActivity?, private val listener: Consumer<PictureInPictureModeChangedInfo>) : DisposableEffectResult {
    public override fun dispose() {
        this.context?.removeOnPictureInPictureModeChangedListener(listener)
    }
}
