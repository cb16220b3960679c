// Stand-in for the video player SDK's PlayerView configuration.
package com.bitmovin.player.api.ui

class PlayerViewConfig(val uiConfig: UiConfig)
