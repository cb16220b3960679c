/*
 * Turns finished network request metrics into download-finished events. Each create function
 * returns a request listener that, on each completed request, builds either a source event or a
 * player event from the same metrics and emits it on the given event source.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.network2.MetricsHttpDataSource
import com.bitmovin.player.core.network2.RequestMetrics
import com.bitmovin.player.core.util.toDoubleSeconds

internal fun createSourceEmitter(eventEmitter: EventSource): MetricsHttpDataSource.RequestListener {
    return MetricsHttpDataSource.RequestListener { dataSource, metrics ->
        eventEmitter.emitSourceDownloadFinished(dataSource, metrics)
    }
}

private fun EventSource.emitSourceDownloadFinished(dataSource: MetricsHttpDataSource, metrics: RequestMetrics) {
    // The response URI is passed only when it differs from the requested URL, so a request that
    // was not redirected reports null. The duration is converted to seconds as a double.
    emit(
        SourceEvent.DownloadFinished(
            metrics.type,
            metrics.url,
            metrics.responseUri.takeIf { it != metrics.url },
            metrics.duration.toDoubleSeconds(),
            metrics.responseCode,
            metrics.bytesLoaded,
            metrics.isSuccess,
        ),
    )
}

internal fun createPlayerEmitter(eventEmitter: PlayerEventSource): MetricsHttpDataSource.RequestListener {
    return MetricsHttpDataSource.RequestListener { dataSource, metrics ->
        eventEmitter.emitPlayerDownloadFinished(dataSource, metrics)
    }
}

private fun PlayerEventSource.emitPlayerDownloadFinished(dataSource: MetricsHttpDataSource, metrics: RequestMetrics) {
    // This mirrors the source variant field for field, with the same null response URI when no
    // redirect happened, but emits on the player-level event source.
    emit(
        PlayerEvent.DownloadFinished(
            metrics.type,
            metrics.url,
            metrics.responseUri.takeIf { it != metrics.url },
            metrics.duration.toDoubleSeconds(),
            metrics.responseCode,
            metrics.bytesLoaded,
            metrics.isSuccess,
        ),
    )
}
