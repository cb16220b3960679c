/*
 * Builds the internal IMA config from an AdvertisingConfig. For the initialization callback, the
 * ads-manager callback and the UI elements, it uses the nested ima value when that value differs
 * from a default-constructed ImaConfig. Otherwise it uses the matching top-level field. The UI
 * type is always taken from the nested config.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig

internal fun toInternalImaConfig(advertisingConfig: AdvertisingConfig): InternalImaConfig {
    val defaultImaConfig = ImaConfig()
    val advertisingConfigImaConfig = advertisingConfig.ima

    // A nested value that equals the default is treated as unset. The top-level field then wins,
    // even if the nested value was set to the default on purpose.
    return InternalImaConfig(
        beforeInitialization = if (
            advertisingConfigImaConfig.beforeInitialization != defaultImaConfig.beforeInitialization
        ) {
            advertisingConfigImaConfig.beforeInitialization
        } else {
            advertisingConfig.beforeInitialization
        },
        onAdsManagerAvailable = if (
            advertisingConfigImaConfig.onAdsManagerAvailable != defaultImaConfig.onAdsManagerAvailable
        ) {
            advertisingConfigImaConfig.onAdsManagerAvailable
        } else {
            advertisingConfig.adsManagerAvailableCallback
        },
        preferredUiElements = if (
            advertisingConfigImaConfig.preferredUiElements != defaultImaConfig.preferredUiElements
        ) {
            advertisingConfigImaConfig.preferredUiElements
        } else {
            advertisingConfig.imaUiElements
        },
        preferredUiType = advertisingConfigImaConfig.preferredUiType,
    )
}
