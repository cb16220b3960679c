/*
 * Builds data sources that each wrap a fresh inner source from the base factory in a
 * SchemeRoutingDataSource, sharing one application context and the optional transfer listener
 * across all of them.
 */
package com.bitmovin.player.core.network2

import android.content.Context
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.api.network.HttpRequestType

/**
 * A [DataSource.Factory] that wraps each data source created by [baseDataSourceFactory]
 * in a [SchemeRoutingDataSource].
 */
internal class CustomDataSourceFactory(
    context: Context,
    private val transferListener: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory,
) : NetworkDataSourceFactory {
    /**
     * Holds the application context rather than the passed one, so created sources are not tied to
     * the lifetime of the caller's context.
     */
    private val appContext: Context = context.applicationContext

    override fun createDataSource(): SchemeRoutingDataSource {
        return SchemeRoutingDataSource(appContext, transferListener, baseDataSourceFactory.createDataSource())
    }

    override fun createDataSourceFor(httpRequestType: HttpRequestType): DataSource {
        // The request type only reaches the inner source when the base factory is a
        // NetworkHttpDataSourceFactory; any other factory ignores it.
        val playerDataSource =
            if (baseDataSourceFactory is NetworkHttpDataSourceFactory) {
                baseDataSourceFactory.createHttpDataSourceFor(httpRequestType)
            } else {
                baseDataSourceFactory.createDataSource()
            }
        return SchemeRoutingDataSource(appContext, transferListener, playerDataSource)
    }
}
