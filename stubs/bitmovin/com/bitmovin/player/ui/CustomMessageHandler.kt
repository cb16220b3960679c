// Stand-in for the video player SDK's message channel between the app and the player's web UI. No web
// UI runs behind the stand-in PlayerView, so sent messages reach no page.
package com.bitmovin.player.ui

class CustomMessageHandler(val javascriptInterface: Any) {
    fun sendMessage(message: String, data: String?) {
    }
}
