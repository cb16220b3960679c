// Stand-in for the video player SDK's UI configuration (the web UI's style sheets and script).
package com.bitmovin.player.api.ui

sealed class UiConfig {
    class WebUi(
        val cssLocation: String,
        val supplementalCssLocation: String?,
        val jsLocation: String,
        val forceSubtitlesIntoViewContainer: Boolean = false,
        val variant: Variant = Variant.Custom("")
    ) : UiConfig() {
        sealed class Variant {
            class Custom(val uiManagerFactoryFunction: String) : Variant()
        }
    }
}
