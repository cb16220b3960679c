/*
 * Creates sources wired to their own event bus, which dispatches on the main looper.
 */
package com.bitmovin.player.core.source2

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.SourceEventBus
import java.util.UUID

internal object SourceFactory2 {

    internal fun createSource(sourceConfig: SourceConfig): Source {
        // The random UUID keeps ids distinct even when two sources share a URL.
        val sourceId = "${sourceConfig.url}-${UUID.randomUUID()}"
        val eventEmitter = SourceEventBus(Handler(Looper.getMainLooper()))

        return SourceImpl(sourceId, sourceConfig, eventEmitter).apply {
            // The bus gets its source only after construction, because the source takes the bus as
            // a constructor argument.
            eventEmitter.setSource(this)
        }
    }

    internal fun throwSourceNotAttached(): Nothing =
        error("The source is not attached to any player")
}
