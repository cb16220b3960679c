/*
 * Creates HTTP sources that retry network-path URIs over http after an https open failure, report
 * that through the shared warning callback, and have the optional transfer listener attached.
 */
package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.core.deficiency.ErrorCategoryListener

/**
 * Wraps each data source of [httpDataSourceFactory] in a [NetworkPathFallbackDataSource].
 */
internal class WarningHttpDataSourceFactory(
    private val transferListener: TransferListener?,
    private val warningCallback: ErrorCategoryListener,
    private val httpDataSourceFactory: HttpDataSource.Factory,
) : HttpDataSource.Factory {

    override fun createDataSource(): HttpDataSource {
        val dataSource = NetworkPathFallbackDataSource(
            httpDataSource = httpDataSourceFactory.createDataSource(),
            warningCallback = warningCallback,
        )
        // The listener is added to the wrapper, which forwards it to the inner source; a null
        // listener adds nothing.
        transferListener?.let { listener -> dataSource.addTransferListener(listener) }
        return dataSource
    }

    override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): HttpDataSource.Factory {
        // Properties are set on the inner factory, so they apply to the sources this factory
        // wraps.
        return httpDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
    }
}
