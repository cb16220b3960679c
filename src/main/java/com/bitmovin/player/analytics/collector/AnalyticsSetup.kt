package com.bitmovin.player.analytics.collector

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.analytics.internal.configureAnalytics
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.extensionPoint

/**
 * Utility object that provides methods to create a Player or Source instance with analytics support,
 * as well as methods that allow for enabling analytics on existing Player or Source instances.
 */
object AnalyticsSetup {

    /**
     * Creates a new Player instance with analytics enabled. The Player instance will be created with
     * the provided PlayerConfig and the provided AnalyticsConfig and DefaultMetadata.
     *
     * @param context the Android context to use
     * @param playerConfig the PlayerConfig to use
     * @param analyticsConfig the AnalyticsConfig to use
     * @param defaultMetadata the DefaultMetadata to use
     *
     * @return the created Player instance
     */
    @JvmStatic
    fun createPlayer(
        context: Context,
        playerConfig: PlayerConfig,
        analyticsConfig: AnalyticsConfig,
        defaultMetadata: DefaultMetadata
    ): Player = Player.create(context, playerConfig).configureAnalytics(
        context,
        AnalyticsPlayerConfig.Enabled(analyticsConfig, defaultMetadata)
    )

    /**
     * Creates a new Source instance with analytics enabled. The Source instance will be created with
     * the provided SourceConfig and the provided SourceMetadata.
     *
     * @param sourceConfig the SourceConfig to use
     * @param sourceMetadata the SourceMetadata to use
     *
     * @return the created Source instance
     */
    @JvmStatic
    fun createSource(
        sourceConfig: SourceConfig,
        sourceMetadata: SourceMetadata
    ): Source = Source.create(sourceConfig).configureAnalytics(
        AnalyticsSourceConfig.Enabled(sourceMetadata)
    )

    /**
     * Enables analytics on the provided Player instance using the provided collector.
     *
     * If the Player is destroyed and recreated, the application must call enablePlayerAnalytics
     * again to re-enable analytics on the new Player instance.
     *
     * @param player the Player instance to enable analytics on
     */
    @JvmStatic
    fun enablePlayerAnalytics(
        player: Player,
        analyticsCollector: AnalyticsCollector
    ): PlayerAnalyticsPlugin {
        // The constructor already attaches the player to the collector and registers its event
        // listeners, before the plugin is added below.
        val playerAnalyticsExtension = PlayerAnalyticsPlugin(
            player,
            analyticsCollector,
        )
        // Once registered, Player.analyticsPlugin and Player.analytics find this instance by its
        // class.
        player.extensionPoint.addPlugin(playerAnalyticsExtension)
        return playerAnalyticsExtension
    }

    /**
     * Enables analytics on the provided Source instance using the provided metadata.
     *
     * If the Source is recreated, the application must call enableSourceAnalytics again to
     * re-enable analytics on the new Source instance.
     *
     * @param source the Source instance to enable analytics on
     */
    @JvmStatic
    fun enableSourceAnalytics(
        source: Source,
        sourceMetadata: SourceMetadata,
    ): SourceAnalyticsPlugin {
        // The source's emitter is passed so the plugin can warn on load when metadata is set but
        // no collector was ever attached.
        val sourceAnalyticsExtension = SourceAnalyticsPlugin(
            source,
            sourceMetadata,
            source.extensionPoint.eventEmitter,
        )
        // After this, Source.sourcePlugin returns this instance instead of creating a fallback
        // plugin with empty SourceMetadata.
        source.extensionPoint.addPlugin(sourceAnalyticsExtension)
        return sourceAnalyticsExtension
    }
}
