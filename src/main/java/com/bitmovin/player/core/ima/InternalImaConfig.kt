/*
 * Holds the IMA settings resolved by toInternalImaConfig: optional initialization and ads-manager
 * callbacks, an optional list of preferred UI elements, and a required UI type.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.BeforeInitializationCallback
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType

internal data class InternalImaConfig(
    val beforeInitialization: BeforeInitializationCallback?,
    val onAdsManagerAvailable: AdsManagerAvailableCallback?,
    val preferredUiElements: List<ImaUiElement>?,
    val preferredUiType: ImaUiType,
)
