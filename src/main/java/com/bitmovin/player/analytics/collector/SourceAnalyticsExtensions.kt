package com.bitmovin.player.analytics.collector

import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.extensionPoint

/**
 * INTERNAL
 *
 * Gets the [SourceAnalyticsApi] extension for this source.
 */
val Source.analyticsApi: SourceAnalyticsApi
    get() = sourcePlugin.asApi

/**
 * INTERNAL
 *
 * Gets the [SourceAnalyticsPlugin] extension for this source.
 */
internal val Source.sourcePlugin: SourceAnalyticsPlugin
    get() = extensionPoint.getPlugin(SourceAnalyticsPlugin::class)
        ?: AnalyticsSetup.enableSourceAnalytics(this, SourceMetadata())
