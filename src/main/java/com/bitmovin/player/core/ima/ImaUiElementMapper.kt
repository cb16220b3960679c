/*
 * Maps each player IMA UI element to its matching UiElement constant in the IMA SDK.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.google.ads.interactivemedia.v3.api.UiElement

internal fun ImaUiElement.toUiElement(): UiElement {
    return when (this) {
        ImaUiElement.AdAttribution -> UiElement.AD_ATTRIBUTION
        ImaUiElement.Countdown -> UiElement.COUNTDOWN
    }
}
