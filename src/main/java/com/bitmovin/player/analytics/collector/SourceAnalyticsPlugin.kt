package com.bitmovin.player.analytics.collector

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.core.internal.InternalEventEmitter

/**
 * INTERNAL
 *
 * Analytics extension on sources for adding a [SourceAnalyticsApi] to the source.
 */
class SourceAnalyticsPlugin constructor(
    private val source: Source,
    sourceMetadata: SourceMetadata,
    emitter: InternalEventEmitter,
) : Plugin, SourceAnalyticsApi {
    override var metadata: SourceMetadata = sourceMetadata
        private set

    override var customData: CustomData
        get() = metadata.customData
        set(value) {
            // Metadata is replaced by a copy, not changed in place; an attached collector receives
            // only the new custom data.
            metadata = metadata.copy(customData = value)
            collector?.setCustomData(source, value)
        }

    private var collector: AnalyticsCollector? = null

    val asApi: SourceAnalyticsApi
        get() = this

    init {
        emitter.on(SourceEvent.Load::class) {
            // Warns only when no collector is attached at load and metadata differs from the
            // default, so plugins created with empty metadata stay silent.
            if (collector == null && metadata != SourceMetadata()) {
                emitter.emit(
                    SourceEvent.Warning(
                        SourceWarningCode.IncorrectApiUsage,
                        "Source has analytics metadata but the player was created without analytics. No analytics events will be sent.",
                    )
                )
            }
        }
    }

    /**
     * Configures the source with the provided [AnalyticsCollector].
     * Called when the source is added to or removed from a player.
     *
     * @param collector the analytics collector
     *
     * @suppress
     */
    internal fun setCollector(collector: AnalyticsCollector?) {
        // Metadata is sent before the collector is stored; passing null only drops the reference
        // and sends nothing to the old collector.
        collector?.setSourceMetadata(source, metadata)
        this.collector = collector
    }
}
