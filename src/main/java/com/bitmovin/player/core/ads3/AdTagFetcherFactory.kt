/*
 * Builds AdTagFetcher instances that all draw their data sources from one network factory. That
 * factory is configured once, at construction, for HttpURLConnection with an unknown request type,
 * and it forwards errors and download events to the player's event emitter. Each create call gets
 * a fresh DataSource, so fetchers never share open connection state.
 */
package com.bitmovin.player.core.ads3

import ad.data.AdDataSource
import ad.data.AdDataSourceFactory
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.core.datasource.DownloadEvents
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.network2.NetworkDataSourceProvider

internal class AdTagFetcherFactory(
    dataSourceFactoryProvider: NetworkDataSourceProvider,
    eventEmitter: PlayerEventSource
) : AdDataSourceFactory {

    private val dataSourceFactory = dataSourceFactoryProvider.createDataSource(
        httpRequestType = HttpRequestType.Unknown,
        networkEngine = NetworkEngine.HttpURLConnection(),
        // Emits every reported error as an advertising warning.
        eventListener = { _, message ->
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, message))
        },
        downloadListener = DownloadEvents.createPlayerEmitter(eventEmitter)
    )

    override fun create(url: String): AdDataSource {
        return AdTagFetcher(dataSourceFactory.createDataSource(), url)
    }
}
