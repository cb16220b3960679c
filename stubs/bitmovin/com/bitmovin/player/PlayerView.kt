// Stand-in for the video player SDK's PlayerView: a plain view bound to a player, with no video
// surface or web UI; it passes its lifecycle on to the fullscreen handler.
package com.bitmovin.player

import android.content.Context
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.FullscreenHandler
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.ui.CustomMessageHandler

class PlayerView @JvmOverloads constructor(
    context: Context,
    val player: Player?,
    val config: PlayerViewConfig? = null
) : FrameLayout(context) {
    private var fullscreenHandler: FullscreenHandler? = null
    private var customMessageHandler: CustomMessageHandler? = null
    var isPictureInPicture = false
        private set

    fun setFullscreenHandler(handler: FullscreenHandler?) {
        fullscreenHandler = handler
    }

    fun setCustomMessageHandler(handler: CustomMessageHandler?) {
        customMessageHandler = handler
    }

    fun enterPictureInPicture() {
        isPictureInPicture = true
    }

    fun exitPictureInPicture() {
        isPictureInPicture = false
    }

    fun onStart() {}

    fun onResume() {
        fullscreenHandler?.onResume()
    }

    fun onPause() {
        fullscreenHandler?.onPause()
    }

    fun onStop() {}

    fun onDestroy() {
        fullscreenHandler?.onDestroy()
        customMessageHandler = null
    }
}
