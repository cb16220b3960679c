/*
 * Gives the quality to apply: the shared auto quality when auto-selected, otherwise the stored
 * quality.
 */
package com.bitmovin.player.core.audio3

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.audio2.AudioQualityComponent

internal fun AudioSelection.resolveQuality(): AudioQuality? = when {
    isQualityAutoSelected -> AudioQualityComponent.autoQuality
    else -> quality
}
