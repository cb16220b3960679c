// Stand-in for the video player SDK's fullscreen handler, told by the PlayerView of fullscreen
// requests and of its lifecycle.
package com.bitmovin.player.api.ui

interface FullscreenHandler {
    val isFullscreen: Boolean
    fun onFullscreenRequested()
    fun onFullscreenExitRequested()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
