/*
 * Assembles the layered factory chain used for one request type and network engine. An
 * engine-specific base factory is wrapped, innermost first, by the warning factory, the
 * preprocessing factory, the request-type factory that adds metrics, and finally the custom
 * factory, so reads on a created source go through those layers from the outside in before
 * reaching the engine. The forwarding bandwidth meter is given as transfer listener to both the
 * warning and the custom factory, and the provider keeps no mutable state beyond its constructor
 * values.
 */
package com.bitmovin.player.core.network2

import android.content.Context
import app.dispatch5.f0_2
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.core.R
import com.bitmovin.player.core.deficiency.ErrorCategoryListener

internal class DataSourceFactoryProvider(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val bandwidthMeter: ForwardingBandwidthMeter,
) : NetworkDataSourceProvider {

    /**
     * Each call builds a whole new chain. The metric listener only reaches the request-type layer,
     * while the warning callback reaches both the warning and the preprocessing layers.
     */
    override fun createDataSource(
        httpRequestType: HttpRequestType,
        engine: NetworkEngine,
        warningCallback: ErrorCategoryListener,
        metricCallback: MetricsHttpDataSource.RequestListener,
    ): DataSource.Factory {
        val playerDataSourceFactory = createPlayerFactory(httpRequestType, engine, warningCallback)
        return createCustomDataSourceFactory(
            createRequestTypeFactory(
                httpRequestType = httpRequestType,
                customizableDataSourceFactory = playerDataSourceFactory,
                metricCallback = metricCallback,
            ),
        )
    }

    private fun createPlayerFactory(
        type: HttpRequestType,
        engine: NetworkEngine,
        warningCallback: ErrorCategoryListener,
    ): PreprocessingHttpDataSourceFactory {
        // The user agent is built from the app_name string resource and is computed again each
        // time a chain is built.
        val playerUserAgent = f0_2.getUserAgent(context, context.getString(R.string.app_name))
        // Cross-protocol redirects are always requested for the engine's base factory, whatever
        // the request type or config.
        val baseFactory = NetworkDataSourceFactories.createDataSourceFactory(engine, allowCrossProtocolRedirects = true)
        return createPlayerDataSourceFactory(
            userAgent = playerUserAgent,
            requestType = type,
            baseDataSourceFactory = createWarningHttpFactory(
                transferListener = bandwidthMeter,
                warningCallback = warningCallback,
                httpDataSourceFactory = baseFactory,
            ),
            playerConfig = playerConfig,
            warningCallback = warningCallback,
        )
    }

    fun createPlayerDataSourceFactory(
        userAgent: String,
        requestType: HttpRequestType,
        baseDataSourceFactory: HttpDataSource.Factory,
        playerConfig: PlayerConfig,
        warningCallback: ErrorCategoryListener,
    ) = PreprocessingHttpDataSourceFactory(
        userAgent = userAgent,
        requestType = requestType,
        baseDataSourceFactory = baseDataSourceFactory,
        playerConfig = playerConfig,
        warningCallback = warningCallback,
    )

    fun createWarningHttpFactory(
        transferListener: TransferListener?,
        warningCallback: ErrorCategoryListener,
        httpDataSourceFactory: HttpDataSource.Factory,
    ) = WarningHttpDataSourceFactory(
        transferListener = transferListener,
        warningCallback = warningCallback,
        httpDataSourceFactory = httpDataSourceFactory,
    )

    /**
     * Uses the provider's own context and bandwidth meter, so only the base factory differs
     * between calls.
     */
    fun createCustomDataSourceFactory(
        baseDataSourceFactory: DataSource.Factory,
    ) = CustomDataSourceFactory(context, bandwidthMeter, baseDataSourceFactory)

    /**
     * The given request type becomes the default type for sources created without an explicit one.
     */
    fun createRequestTypeFactory(
        httpRequestType: HttpRequestType,
        customizableDataSourceFactory: HttpDataSource.Factory,
        metricCallback: MetricsHttpDataSource.RequestListener,
    ) = RequestTypeDataSourceFactory(
        dataSourceType = httpRequestType,
        baseDataSourceFactory = customizableDataSourceFactory,
        metricCallback = metricCallback,
    )
}
