/*
 * Wraps each source from the base factory in a MetricsHttpDataSource tagged with a request type,
 * which defaults to the type fixed at construction. Request types are passed on to the base
 * factory only when it also implements NetworkHttpDataSourceFactory.
 */
package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

/**
 * Wraps [baseDataSourceFactory] and wraps each created data source in a [MetricsHttpDataSource]
 * for an [HttpRequestType], which is [dataSourceType] by default.
 */
internal class RequestTypeDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val metricCallback: MetricsHttpDataSource.RequestListener?,
) : HttpDataSource.Factory, NetworkHttpDataSourceFactory {

    override fun createDataSource(): HttpDataSource {
        return createHttpDataSourceFor(dataSourceType)
    }

    override fun createHttpDataSourceFor(httpRequestType: HttpRequestType): HttpDataSource {
        // A base factory that is not a NetworkHttpDataSourceFactory builds an untyped source, but
        // the metrics wrapper is still tagged with httpRequestType.
        val playerDataSource =
            if (baseDataSourceFactory is NetworkHttpDataSourceFactory) {
                baseDataSourceFactory.createHttpDataSourceFor(httpRequestType)
            } else {
                baseDataSourceFactory.createDataSource()
            }
        return MetricsHttpDataSource(httpRequestType, playerDataSource, metricCallback)
    }

    override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): HttpDataSource.Factory {
        // Returns this rather than the base factory, so chained calls stay on the metrics-wrapping
        // factory.
        baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
        return this
    }
}
