/*
 * Maps source types to request types and wraps a holder's data source factories in media3
 * CacheDataSource factories. applySourceConfig is the entry point. An OfflineSourceConfig gets a
 * cache from SimpleCacheRegistry for its cache directory, with writing left on and optional custom
 * cache keys. Any other config is wrapped only when a player-level cache is passed, and then with
 * cache writing turned off. Each updateFactories call wraps whatever factories the holder
 * currently holds, so calling it twice stacks two cache layers.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.cache.Cache
import com.bitmovin.media3.datasource.cache.CacheDataSource
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.download2.SimpleCacheRegistry
import com.bitmovin.player.core.offline5.asResolver

internal fun DataSourceFactoryHolder.applySourceConfig(
    sourceConfig: SourceConfig,
    cache: Cache?,
    context: Context,
) = configureFactories(sourceConfig, cache, context)

/**
 * Only the three manifest-based types get a specific type; Progressive and any other type map to
 * Unknown, for example.
 */
internal fun SourceConfig.toRequestType(): HttpRequestType = when (type) {
    SourceType.Dash -> HttpRequestType.ManifestDash
    SourceType.Hls -> HttpRequestType.ManifestHlsMaster
    SourceType.Smooth -> HttpRequestType.ManifestSmooth
    else -> HttpRequestType.Unknown
}

internal fun DataSourceFactoryHolder.updateFactories(
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback? = null,
    disableCacheWriting: Boolean = false,
) {
    // Each existing factory becomes the upstream of its new cache factory; a null variant factory
    // stays null because of the safe call.
    manifestDataSourceFactory = manifestDataSourceFactory.createCacheDataSourceFactory(
        cache,
        resourceIdentifierCallback,
        disableCacheWriting,
    )
    variantDataSourceFactory = variantDataSourceFactory?.createCacheDataSourceFactory(
        cache,
        resourceIdentifierCallback,
        disableCacheWriting,
    )
    dataDataSourceFactory = dataDataSourceFactory.createCacheDataSourceFactory(
        cache,
        resourceIdentifierCallback,
        disableCacheWriting,
    )
}

internal fun DataSource.Factory.createCacheDataSourceFactory(
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback?,
    disableCacheWriting: Boolean,
): CacheDataSource.Factory = CacheDataSource.Factory()
    .apply {
        setCache(cache)
        setUpstreamDataSourceFactory(this@createCacheDataSourceFactory)

        // Without a write sink factory, CacheDataSource serves reads from the cache but does not
        // store data fetched from upstream.
        if (disableCacheWriting) {
            setCacheWriteDataSinkFactory(null)
        }

        // When a callback is given, cache keys come from its resolver instead of the default key
        // factory, so cached entries are looked up by those identifiers.
        resourceIdentifierCallback?.let {
            setCacheKeyFactory(it.asResolver()::invoke)
        }
    }

private fun DataSourceFactoryHolder.configureFactories(
    sourceConfig: SourceConfig,
    cache: Cache?,
    context: Context,
) {
    // For offline sources this local cache shadows the parameter, so the player-level cache is
    // ignored and downloaded content is read with writing still enabled.
    if (sourceConfig is OfflineSourceConfig) {
        val cache = SimpleCacheRegistry.getOrCreateCache(
            sourceConfig.cacheDirectory,
            context,
        )
        updateFactories(cache, sourceConfig.resourceIdentifierCallback)
    } else {
        // A null player cache leaves the factories unwrapped; a non-null one is read-only here
        // because writing is disabled.
        cache?.let { updateFactories(it, disableCacheWriting = true) }
    }
}
