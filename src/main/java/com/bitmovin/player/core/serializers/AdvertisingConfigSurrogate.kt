/*
 * Serializable surrogate pairing a ScheduleSurrogate with an optional ImaUiElement list; a null
 * list stays distinct from an empty one.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.AdvertisingConfigSurrogate")
internal data class AdvertisingConfigSurrogate(
    val schedule: ScheduleSurrogate,
    val imaUiElements: List<ImaUiElement>?
)
