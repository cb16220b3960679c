/*
 * Builds the volume and buffer state store from the player config through
 * VolumeBufferStore.create.
 */
package com.bitmovin.player.core.factories

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.playback.VolumeBufferStore

internal abstract class StreamConfigFactory {
    companion object {
        fun createStreamConfig(playerConfig: PlayerConfig) =
            VolumeBufferStore.create(playerConfig = playerConfig)
    }
}
