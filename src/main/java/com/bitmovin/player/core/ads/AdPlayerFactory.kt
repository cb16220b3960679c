/*
 * Creates a player in ads mode and wraps it in PlayerWrapper for ad playback.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import com.bitmovin.player.api.PlayerConfig

internal fun createAdPlayer(context: Context, playerConfig: PlayerConfig) =
    PlayerWrapper(createPlayer(context, playerConfig, true))
