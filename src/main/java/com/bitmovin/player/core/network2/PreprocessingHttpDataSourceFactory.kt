/*
 * Wraps each data source from a base factory in a PreprocessingHttpDataSource, and hands every
 * other HttpDataSource.Factory member straight to that base by delegation.
 */
package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.deficiency.ErrorCategoryListener

internal class PreprocessingHttpDataSourceFactory(
    private val userAgent: String,
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val playerConfig: PlayerConfig,
    private val warningCallback: ErrorCategoryListener,
) : HttpDataSource.Factory by baseDataSourceFactory, NetworkHttpDataSourceFactory {

    override fun createDataSource(): HttpDataSource = createHttpDataSourceFor(dataSourceType)

    /**
     * A base that is itself a NetworkHttpDataSourceFactory gets the requested type, so stacked
     * factories agree on it, while other bases only get createDataSource. Each call returns a new
     * wrapper.
     */
    override fun createHttpDataSourceFor(httpRequestType: HttpRequestType): HttpDataSource {
        val baseDataSource =
            if (baseDataSourceFactory is NetworkHttpDataSourceFactory)
                baseDataSourceFactory.createHttpDataSourceFor(httpRequestType)
            else
                baseDataSourceFactory.createDataSource()

        return PreprocessingHttpDataSource(
            userAgent,
            httpRequestType,
            baseDataSource,
            playerConfig,
            warningCallback
        )
    }
}
