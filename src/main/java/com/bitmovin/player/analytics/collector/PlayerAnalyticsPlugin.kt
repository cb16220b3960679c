package com.bitmovin.player.analytics.collector

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.plugin.Plugin

/**
 * INTERNAL
 *
 * Bridge between analytics collector and player for handling
 * relevant events (source addition and removal, source switching, player destruction):
 */
class PlayerAnalyticsPlugin internal constructor(
    private val player: Player,
    private val collector: AnalyticsCollector,
) : Plugin {
    init {
        // Attached at once, before any event; later Active, Inactive or PlaylistTransition events
        // may detach it again.
        collector.setPlayer(player)
        player.on(PlayerEvent.SourceAdded::class, ::handleSourceAdded)
        player.on(PlayerEvent.SourceRemoved::class, ::handleSourceRemoved)
        player.on(PlayerEvent.Active::class, ::handleActive)
        player.on(PlayerEvent.PlaylistTransition::class, ::handlePlaylistTransition)
        player.on(PlayerEvent.Inactive::class, ::handleInactive)
        player.on(PlayerEvent.Destroy::class, ::handleDestroy)
    }

    val analytics: AnalyticsApi get() = collector

    private fun updateCollectorSource() {
        // Ensure we don't try to interact with the player once it has been destroyed.
        if (player.isDestroyed) {
            return
        }

        val source = player.source

        // If the source was loaded without analytics data,
        // we don't want to collect analytics events
        val shouldCollect = source == null || SourceAnalyticsApi.from(source) != null

        // With no source the player stays attached; a source without analytics detaches it, and
        // the next check re-attaches.
        collector.setPlayer(if (shouldCollect) player else null)
    }

    private fun handlePlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        updateCollectorSource()
    }

    private fun handleSourceAdded(sourceEvent: PlayerEvent.SourceAdded) {
        val source = sourceEvent.source

        // Reading sourcePlugin creates a plugin with empty metadata if the source has none, so
        // every added source receives the collector and pushes its metadata.
        source.sourcePlugin.setCollector(collector)
    }

    private fun handleSourceRemoved(sourceEvent: PlayerEvent.SourceRemoved) {
        val source = sourceEvent.source

        // Stops later custom data changes on the removed source from reaching this collector.
        source.sourcePlugin.setCollector(null)
    }

    private fun handleInactive(event: PlayerEvent.Inactive) {
        updateCollectorSource()
    }

    private fun handleActive(event: PlayerEvent.Active) {
        updateCollectorSource()
    }

    private fun handleDestroy(event: PlayerEvent.Destroy) {
        // Only the collector is touched here, so no isDestroyed check is needed.
        collector.setPlayer(null)
    }
}
