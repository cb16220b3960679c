/*
 * Declares creating a DataSource.Factory for one request type and network engine, with
 * error-category and request-metrics listeners attached.
 */
package com.bitmovin.player.core.network2;

import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.api.source.NetworkEngine;
import com.bitmovin.player.core.deficiency.ErrorCategoryListener;

public interface NetworkDataSourceProvider {
    public DataSource.Factory createDataSource(
        HttpRequestType requestType,
        NetworkEngine network,
        ErrorCategoryListener errorDelegate,
        MetricsHttpDataSource.RequestListener requestListener
    );
}
