/*
 * Merges a StyleConfig into a PlayerViewConfig one field at a time. A PlayerViewConfig value wins
 * unless it equals the value in a freshly built default PlayerViewConfig; in that case the
 * StyleConfig value is used. As a result, a value set explicitly to the default cannot be told
 * apart from an unset one, and it is overridden. A null StyleConfig returns the receiver
 * unchanged, and a style with the UI disabled forces UiConfig.Disabled.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.ui.UiConfig

/**
 * Built once and compared with equals, so a field counts as unset whenever it equals this
 * instance's value.
 */
private val defaultConfig = PlayerViewConfig()

internal fun PlayerViewConfig.mergeConfig(webConfig: StyleConfig?): PlayerViewConfig {
    if (webConfig == null) {
        return this
    }

    // Example: if hideFirstFrame still has its default value, webConfig.isHideFirstFrame is used;
    // any other value is kept.
    val initialConfigValue = if (hideFirstFrame == defaultConfig.hideFirstFrame) {
        webConfig.isHideFirstFrame
    } else {
        hideFirstFrame
    }

    val scalingModeValue = if (scalingMode == defaultConfig.scalingMode) {
        webConfig.scalingMode
    } else {
        scalingMode
    }

    return copy(
        uiConfig = mergeUiConfig(uiConfig, webConfig),
        hideFirstFrame = initialConfigValue,
        scalingMode = scalingModeValue
    )
}

private fun mergeUiConfig(
    initialUiConfig: UiConfig,
    webConfig: StyleConfig,
): UiConfig {
    // Overrides even a WebUi config the caller set explicitly.
    if (!webConfig.isUiEnabled) {
        return UiConfig.Disabled
    }

    // Fields are merged only when the default UI config is WebUi; with a Disabled default,
    // initialUiConfig is returned unchanged.
    return when (val defaultUiConfig = defaultConfig.uiConfig) {
        is UiConfig.Disabled -> initialUiConfig
        is UiConfig.WebUi -> initialUiConfig.mergeWebUiConfig(webConfig, defaultUiConfig)
    }
}

private fun UiConfig.mergeWebUiConfig(webConfig: StyleConfig, defaultUiConfig: UiConfig.WebUi) = when (this) {
    is UiConfig.Disabled -> this
    is UiConfig.WebUi -> copy(
        cssLocation = if (cssLocation == defaultUiConfig.cssLocation) {
            webConfig.playerUiCss
        } else {
            this.cssLocation
        },
        supplementalCssLocation = if (supplementalCssLocation == defaultUiConfig.supplementalCssLocation
        ) {
            webConfig.supplementalPlayerUiCss
        } else {
            this.supplementalCssLocation
        },
        jsLocation = if (jsLocation == defaultUiConfig.jsLocation) {
            webConfig.playerUiJs
        } else {
            this.jsLocation
        },
    )
}
