/*
 * Implements AnalyticsCollector by passing every call to a core built once per collector by
 * b_2.Factory. The collector also remembers the current player, so that setPlayer calls
 * core.attachPlayer or core.detachPlayer only when the player actually changes.
 */
package com.bitmovin.player.analytics.collector

import android.content.Context
import E6.f_2
import G6.b_2
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

internal class DefaultAnalyticsCollector(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata
) : AnalyticsCollector {

    private val core = b_2.Factory.create(context, config, defaultMetadata)

    private var player: Player? = null

    override val ssai: f_2
        get() = core.ssai

    override val impressionId: String
        get() = core.impressionId

    override val userId: String
        get() = core.userId

    override fun setPlayer(player: Player?) {
        // Setting the same player twice, or null twice, returns here and reaches core only once.
        // Switching directly from one player to another calls attachPlayer with the new player and
        // never calls detachPlayer.
        if (player == this.player) {
            return
        }

        if (player != null) {
            core.attachPlayer(player)
        } else {
            core.detachPlayer()
        }

        this.player = player
    }

    override fun setCustomData(source: Source, customData: CustomData) {
        core.setCustomData(source, customData)
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        core.setSourceMetadata(source, sourceMetadata)
    }

    override fun sendCustomDataEvent(customData: CustomData) {
        core.sendCustomDataEvent(customData)
    }
}
