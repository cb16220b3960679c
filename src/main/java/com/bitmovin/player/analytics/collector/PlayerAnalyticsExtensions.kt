/*
 * Looks up the PlayerAnalyticsPlugin registered on a player's extension point; both properties are
 * null when no such plugin was added.
 */
package com.bitmovin.player.analytics.collector

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.core.internal.extensionPoint

val Player.analyticsPlugin: PlayerAnalyticsPlugin?
    get() = extensionPoint.getPlugin(PlayerAnalyticsPlugin::class)

val Player.analytics: AnalyticsApi? get() = analyticsPlugin?.analytics
