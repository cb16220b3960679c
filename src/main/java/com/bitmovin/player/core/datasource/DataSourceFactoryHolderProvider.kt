/*
 * Builds the three data source factories that one managed source loads through, wiring each to
 * that source's own event emitter. The manifest factory is tagged with a request type derived from
 * the source type, the data factory with Unknown, and a variant factory is built only for HLS
 * sources. All three share one warning listener and one download emitter, so events from any of
 * them reach the same source. After the holder is built, applySourceConfig may replace its
 * factories with cache-wrapped ones.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.deficiency.toPlayerAdapter
import com.bitmovin.player.core.network2.NetworkDataSourceProvider
import com.bitmovin.player.core.source2.ManagedSource

internal class DataSourceFactoryHolderProvider(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val dataSourceFactoryProvider: NetworkDataSourceProvider,
) : EventFactory {

    override fun create(source: ManagedSource): DataSourceFactoryHolder {
        // Network warnings are re-emitted as SourceEvent.Warning on this source's emitter; the
        // same adapted listener goes into every factory below.
        val errorCategoryListener = NetworkWarningListener { code, message ->
            source.eventEmitter.emit(SourceEvent.Warning(code, message))
        }.toPlayerAdapter()

        // A single download emitter is shared by all three factories, so manifest, variant and
        // segment loads all report to the same source emitter.
        val downloadEmitter = createSourceDownloadEventEmitter(source.eventEmitter)
        val manifestDataSourceFactory = dataSourceFactoryProvider.createDataSource(
            source.config.toRequestType(),
            source.config.networkConfig.engine,
            errorCategoryListener,
            downloadEmitter,
        )

        val dataDataSourceFactory = dataSourceFactoryProvider.createDataSource(
            HttpRequestType.Unknown,
            source.config.networkConfig.engine,
            errorCategoryListener,
            downloadEmitter,
        )

        // Non-HLS sources get null here, while createHlsFactory dereferences
        // variantDataSourceFactory with !!, so HLS sources depend on this branch to keep it
        // non-null.
        val variantDataSourceFactory = if (source.config.type == SourceType.Hls) {
            dataSourceFactoryProvider.createDataSource(
                HttpRequestType.ManifestHlsVariant,
                source.config.networkConfig.engine,
                errorCategoryListener,
                downloadEmitter,
            )
        } else {
            null
        }

        // applySourceConfig reassigns the holder's var fields in place, so it has to run after
        // construction and before the holder is returned.
        return DataSourceFactoryHolder(
            manifestDataSourceFactory,
            dataDataSourceFactory,
            variantDataSourceFactory,
        ).apply {
            applySourceConfig(
                sourceConfig = source.config,
                cache = playerConfig.tweaksConfig.exoPlayerCache,
                context = context,
            )
        }
    }
}
