/*
 * Creates a RedirectTrackingHttpDataSource per call, using the default request properties
 * collected by HttpDataSource.BaseFactory and a cross-protocol redirect flag fixed at
 * construction.
 */
package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.HttpDataSource

/**
 * [HttpDataSource.Factory] that creates [RedirectTrackingHttpDataSource] instances.
 */
internal class PlayerHttpDataSourceFactory(
    private val crossProtocolRedirects: Boolean,
) : HttpDataSource.BaseFactory() {

    public override fun createDataSourceInternal(
        defaultRequestProperties: HttpDataSource.RequestProperties,
    ): RedirectTrackingHttpDataSource {
        // Only the last argument varies; the other positional values are the same for every
        // instance.
        return RedirectTrackingHttpDataSource(
            false,
            defaultRequestProperties,
            null,
            false,
            crossProtocolRedirects,
        )
    }
}
