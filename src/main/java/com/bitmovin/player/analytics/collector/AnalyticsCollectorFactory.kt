/*
 * Creates analytics collectors: each call builds a new DefaultAnalyticsCollector and returns it
 * behind the AnalyticsCollector interface.
 */
package com.bitmovin.player.analytics.collector

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

object AnalyticsCollectorFactory {

    /**
     * Lets Java callers invoke create without going through INSTANCE.
     */
    @JvmStatic
    fun create(context: Context, config: AnalyticsConfig, defaultMetadata: DefaultMetadata): AnalyticsCollector {
        return DefaultAnalyticsCollector(context, config, defaultMetadata)
    }

}
